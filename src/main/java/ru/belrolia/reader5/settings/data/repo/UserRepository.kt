/*
 * Forwards each account call to ApiUserDataSource and returns the Retrofit Call without running
 * it, so the caller chooses how to execute it. Calls made as a logged-in user pass the token
 * through bearer. Log-in, registration, recovery and confirmation send credentials or an email
 * instead.
 */
package ru.belrolia.reader5.settings.data.repo

import okhttp3.MultipartBody
import retrofit2.Call
import ru.belrolia.reader5.settings.data.model.AuthResp
import ru.belrolia.reader5.settings.data.model.UserResp
import ru.belrolia.riadata.settings.di.internal.ApiUserDataSource
import ru.belrolia.utils.social.ProviderId

/** The account calls of UserViewModel, over the Retrofit ApiUserDataSource; the token is sent as a bearer token. */
class UserRepository(private val api: ApiUserDataSource) {
    /**
     * For example, token "abc" is sent as "Bearer abc".
     */
    private fun bearer(token: String) = "Bearer $token"

    fun getUserProfile(issuer: String, token: String): Call<UserResp?> = api.getUserProfile(issuer, bearer(token))

    fun authUserProfile(issuer: String, login: String, pass: String): Call<AuthResp?> = api.authUserProfile(issuer, login, pass)

    /**
     * The provider is sent by its enum constant name.
     */
    fun authUserProfileWithProvider(issuer: String, providerId: ProviderId, accessToken: String): Call<AuthResp?> =
        api.authUserProfileWithProvider(issuer, providerId.name, accessToken)

    fun userRegister(issuer: String, email: String, pass: String): Call<AuthResp?> = api.userRegister(issuer, email, pass)

    fun recoverAccount(issuer: String, email: String): Call<AuthResp?> = api.recoverAccount(issuer, email)

    fun deleteAccount(issuer: String, token: String): Call<AuthResp?> = api.deleteAccount(issuer, bearer(token))

    fun confirmAccount(issuer: String, email: String): Call<AuthResp?> = api.confirmAccount(issuer, email)

    fun updateUserProfile(issuer: String, token: String, displayName: String?, lastName: String?, firstName: String?): Call<UserResp?> =
        api.updateUserProfile(issuer, bearer(token), displayName, lastName, firstName)

    fun updateUserPass(issuer: String, token: String, passOld: String, passNew: String): Call<UserResp?> =
        api.updateUserPass(issuer, bearer(token), passOld, passNew)

    /**
     * Only the first part of the multipart body is sent, so the image part must come first; an
     * empty body throws on part(0).
     */
    fun updateUserAvatar(issuer: String, token: String, body: MultipartBody): Call<UserResp?> =
        api.updateUserAvatar(issuer, bearer(token), body.part(0))

    fun addProvider(issuer: String, token: String, providerId: ProviderId, accessToken: String): Call<UserResp?> =
        api.addProvider(issuer, bearer(token), providerId.name, accessToken)

    fun disconnectProvider(issuer: String, token: String, providerId: ProviderId): Call<UserResp?> =
        api.disconnectProvider(issuer, bearer(token), providerId.name)
}
