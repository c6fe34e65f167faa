package ru.belrolia.riadata.settings.consts

/** The screens the settings activity opens with (start(parent, id) passes the ordinal). */
enum class SettingsFragmentId { REQUEST_SIGN_IN, REQUEST_SIGN_UP }

/** The social networks an account can be linked to. */
enum class ProviderId { vkontakte, google, odnoklassniki }
