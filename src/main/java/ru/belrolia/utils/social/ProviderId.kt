package ru.belrolia.utils.social

/** The social networks an account can be linked to. */
enum class ProviderId { facebook, google, odnoklassniki, vkontakte }
