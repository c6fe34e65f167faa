package com

import ru.belrolia.utils.social.ProviderId

/** Gets the access token of a social network sign-in, or its error. */
interface AccessTokenListener {
    fun onAccessTokenReady(providerId: ProviderId, accessToken: String)
    fun onError(providerId: ProviderId, err: String)
}

/** A social sign-in that logs the reader in (the log-in screen). */
interface SocialLoginListener : AccessTokenListener

/** A social sign-in that links the network to the account (the link dialog). */
interface SocialAuthListener : AccessTokenListener
