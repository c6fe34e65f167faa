/*
 * Retrofit declarations of the account endpoints, all under users/{issuer}; each method returns a
 * Call that sends nothing until it is executed or enqueued. Calls on an existing account pass the
 * login token in the Authorization header, while login, registration, recovery and confirmation
 * send only form fields.
 */
package ru.belrolia.riadata.settings.di.internal

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import ru.belrolia.reader5.settings.data.model.AuthResp
import ru.belrolia.reader5.settings.data.model.UserResp

/** The backend's account calls (Retrofit, relative to the base URL setting). token: the login token. */
interface ApiUserDataSource {
    /**
     * Reads the profile of the account the token belongs to.
     */
    @GET("users/{issuer}/profile")
    fun getUserProfile(@Path("issuer") issuer: String, @Header("Authorization") token: String): Call<UserResp?>

    /**
     * Password login; the login and password go in the form body.
     */
    @FormUrlEncoded
    @POST("users/{issuer}/login")
    fun authUserProfile(@Path("issuer") issuer: String, @Field("login") login: String, @Field("password") pass: String): Call<AuthResp?>

    /**
     * Logs in with an access token from the provider named in the path, instead of a password.
     */
    @FormUrlEncoded
    @POST("users/{issuer}/login/{provider}")
    fun authUserProfileWithProvider(@Path("issuer") issuer: String, @Path("provider") provider: String, @Field("accessToken") accessToken: String): Call<AuthResp?>

    @FormUrlEncoded
    @POST("users/{issuer}/register")
    fun userRegister(@Path("issuer") issuer: String, @Field("email") email: String, @Field("password") pass: String): Call<AuthResp?>

    @FormUrlEncoded
    @POST("users/{issuer}/recover")
    fun recoverAccount(@Path("issuer") issuer: String, @Field("email") email: String): Call<AuthResp?>

    /**
     * Deletes the account the token identifies.
     */
    @DELETE("users/{issuer}/profile")
    fun deleteAccount(@Path("issuer") issuer: String, @Header("Authorization") token: String): Call<AuthResp?>

    @FormUrlEncoded
    @POST("users/{issuer}/confirm")
    fun confirmAccount(@Path("issuer") issuer: String, @Field("email") email: String): Call<AuthResp?>

    @FormUrlEncoded
    @PUT("users/{issuer}/profile")
    fun updateUserProfile(@Path("issuer") issuer: String, @Header("Authorization") token: String, @Field("displayName") displayName: String?, @Field("lastName") lastName: String?, @Field("firstName") firstName: String?): Call<UserResp?>

    @FormUrlEncoded
    @PUT("users/{issuer}/password")
    fun updateUserPass(@Path("issuer") issuer: String, @Header("Authorization") token: String, @Field("oldPassword") passOld: String, @Field("newPassword") passNew: String): Call<UserResp?>

    /**
     * Multipart, so the avatar is sent as a file part rather than a form field.
     */
    @Multipart
    @POST("users/{issuer}/avatar")
    fun updateUserAvatar(@Path("issuer") issuer: String, @Header("Authorization") token: String, @Part avatar: MultipartBody.Part): Call<UserResp?>

    /**
     * Links another provider to the account the token identifies; disconnectProvider below removes
     * such a link.
     */
    @FormUrlEncoded
    @POST("users/{issuer}/providers/{provider}")
    fun addProvider(@Path("issuer") issuer: String, @Header("Authorization") token: String, @Path("provider") provider: String, @Field("accessToken") accessToken: String): Call<UserResp?>

    @DELETE("users/{issuer}/providers/{provider}")
    fun disconnectProvider(@Path("issuer") issuer: String, @Header("Authorization") token: String, @Path("provider") provider: String): Call<UserResp?>
}
