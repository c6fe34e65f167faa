/*
 * Runs the account and profile screens' server requests and publishes their results. Most request
 * methods set LOADING, send one repository call, and pass the reply to one of two shared
 * callbacks. profileCallback saves the returned user to preferences and notifies UserEvents.
 * authCallback stores any returned login token. Both callbacks then go through onResponse, which
 * publishes LOADED or an error LoadingState. Observers read loadingState, authLive and
 * profileLive. The removeAccountCalled flag ties accountDelete to the later 204 reply.
 */
package ru.belrolia.reader5.settings.data.view

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.LoginTokenStore
import com.UserEvents
import ru.belrolia.reader5.settings.data.issuer
import ru.belrolia.reader5.settings.data.model.AuthResp
import ru.belrolia.reader5.settings.data.model.User
import ru.belrolia.reader5.settings.data.model.UserResp
import ru.belrolia.reader5.settings.data.model.UserRespErrBody
import ru.belrolia.reader5.settings.data.repo.UserRepository
import ru.belrolia.reader5.settings.ContentUtil
import ru.belrolia.reader5.settings.asBytes
import ru.belrolia.reader5.settings.account.getStringById
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.set
import ru.belrolia.utils.social.ProviderId
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import kotlin.random.Random

/**
 * retrofit is read only to build the error-body converter in parseErrBody; every request goes
 * through repo.
 */
open class UserViewModel(private val repo: UserRepository, private val retrofit: Retrofit, private val okHttpClient: OkHttpClient) : ViewModel() {

    private val _loadingState = MutableLiveData<LoadingState>()
    private val profileData = MutableLiveData<UserResp>()
    private val authData = MutableLiveData<AuthResp>()

    var removeAccountCalled = false


    /**
     * Builds a UserRespErrBody converter from the given Retrofit instance and runs it on the error
     * body. Returns null when there is no error body, or when conversion throws IOException, after
     * printing the stack trace.
     */
    private fun parseErrBody(response: Response<Any?>, retrofit: Retrofit): UserRespErrBody? {
        val errBodyConverter = retrofit.responseBodyConverter<UserRespErrBody?>(UserRespErrBody::class.java, arrayOfNulls(0))
        try {
            val errorBody = response.errorBody()
            if (errorBody != null) {
                return errBodyConverter.convert(errorBody)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Copies the profile into preferences under fixed keys. Providers are stored as a set of their
     * ids, so order and duplicate ids are dropped.
     */
    private fun saveUserResp(userResp: User) {

        prefs().set("user_id", userResp.id)
        prefs().set("user_name", userResp.displayName)
        prefs().set("second_user_name", userResp.lastName)
        prefs().set("first_user_name", userResp.firstName)
        prefs().set("user_email", userResp.email)
        prefs().set("user_avatar_url", userResp.avatarUrl)
        prefs().set("providers", userResp.providers.map { obj -> obj.id }.toSet())

    }

    val loadingState: LiveData<LoadingState>
        get() = _loadingState

    val authLive: LiveData<AuthResp>
        get() = authData

    val profileLive: LiveData<UserResp>
        get() = profileData

    /**
     * Turns any finished reply into a LoadingState: a success gives LOADED, and anything else
     * gives an error with a message and status.
     */
    fun onResponse(response: Response<Any?>) {
        if (response.isSuccessful) {
            _loadingState.value = LoadingState.LOADED
        } else {
            var message: String? = null
            var errStatus: Int? = null
            if (response.errorBody() != null) {
                try {
                    val body = parseErrBody(response, retrofit)
                    // Takes the status and code of the first error entry. A missing body, an empty
                    // list or a non-numeric status throws, and the exception is swallowed. That
                    // leaves message null, so the HTTP reason phrase and code are used instead.
                    errStatus = body?.errors!![0].status.toInt()
                    message = body.errors[0].code
                } catch (e: Exception) {
                }
            }
            if (message == null) {
                message = response.message()
                errStatus = response.code()
            }

            if (message != null) {
                // Looks up a localized string named after the code with hyphens turned into
                // underscores, so "bad-token" is looked up as "bad_token". An empty lookup result
                // keeps the raw message.
                val respErrStr = getStringById(message.replace("-", "_"))
                if (respErrStr.isNotEmpty()) message = respErrStr
            }

            _loadingState.value = LoadingState.error(message.toString(), errStatus)
        }
    }

    fun onFailure(t: Throwable) {
        // A transport or conversion failure has no HTTP status, so only the throwable's message is
        // passed.
        _loadingState.value = LoadingState.error(t.message)
    }

    /**
     * Blocks on execute(), so Android forbids calling it on the main thread. Returns true only for
     * a successful reply with a body, which is saved to preferences. loadingState and profileLive
     * are left unchanged.
     */
    fun fetchUserProfileSynch(): Boolean {
        var state = false
        val call = repo.getUserProfile(issuer(), LoginTokenStore.getLoginToken()).execute()
        if (call.isSuccessful && call.body() != null) {
            state = true
            val userResp = call.body()
            if (userResp != null) {
                val user = userResp.user
                saveUserResp(user)
            }
        }
        return state
    }

    /**
     * The reply reaches profileCallback, which saves the user and sets profileLive.
     */
    fun fetchUserProfile() {
        _loadingState.value = LoadingState.LOADING
        repo.getUserProfile(issuer(), LoginTokenStore.getLoginToken()).enqueue(profileCallback)
    }

    /**
     * Password sign-in; authCallback stores the token if the reply carries one.
     */
    fun userAuth(login: String, pass: String) {
        _loadingState.value = LoadingState.LOADING
        repo.authUserProfile(issuer(), login, pass).enqueue(authCallback)
    }

    /**
     * Social sign-in with the provider's access token; the reply is handled like a password
     * sign-in.
     */
    fun userAuth(providerId: ProviderId, accessToken: String) {
        _loadingState.value = LoadingState.LOADING
        repo.authUserProfileWithProvider(issuer(), providerId, accessToken).enqueue(authCallback)
    }

    fun userSignUp(email: String, pass: String) {
        _loadingState.value = LoadingState.LOADING
        repo.userRegister(issuer(), email, pass).enqueue(authCallback)
    }

    fun accountRecover(email: String) {
        removeAccountCalled = false
        _loadingState.value = LoadingState.LOADING
        repo.recoverAccount(issuer(), email).enqueue(authCallback)
    }

    /**
     * Unlike the other requests, this does not set LOADING before sending.
     */
    fun accountDelete() {
        removeAccountCalled = true
        repo.deleteAccount(issuer(), LoginTokenStore.getLoginToken()).enqueue(authCallback)
    }

    fun accountConfirm() {
        removeAccountCalled = false
        _loadingState.value = LoadingState.LOADING
        // Uses the email saved by saveUserResp; if none was saved, the empty default is sent.
        val email = prefs().getString("user_email", "")
        repo.confirmAccount(issuer(), email!!).enqueue(authCallback)
    }

    /**
     * Signs out locally without a server call. postValue lets this run from any thread, and the
     * empty AuthResp matches what a 204 auth reply posts.
     */
    fun accountExit() {
        LoginTokenStore.setLoginToken("")
        authData.postValue(AuthResp("", null))
    }

    fun userUpdateInfo(firstName: String?, lastName: String?, displayName: String?) {
        _loadingState.value = LoadingState.LOADING
        // Arguments go to the repository as display name, last name, first name, which is the
        // reverse of this method's parameter order.
        repo.updateUserProfile(issuer(), LoginTokenStore.getLoginToken(), displayName, lastName, firstName).enqueue(profileCallback)
    }

    fun userUpdatePass(passOld: String, passNew: String) {
        _loadingState.value = LoadingState.LOADING
        repo.updateUserPass(issuer(), LoginTokenStore.getLoginToken(), passOld, passNew).enqueue(profileCallback)
    }

    /**
     * Sets NONE so a finished LOADED or error state is not redelivered to observers that attach
     * later.
     */
    fun resetLoadingState() {
        _loadingState.value = LoadingState.NONE
    }

    fun userUpdateAvatar(uri: Uri?) {

        // A null uri, or one ContentUtil cannot map to a path, returns before LOADING is set, so
        // no state changes.
        if (uri == null) return
        val mediaPath = ContentUtil.getPath(uri) ?: return
        // The extension after the last dot selects the MIME type, so "photo.png" gives "png". A
        // path with no dot gives an empty extension.
        val ext = mediaPath.substringAfterLast('.', "")
        val mediaType: MediaType? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)?.toMediaTypeOrNull()
        val imageFile = File(mediaPath)
        _loadingState.value = LoadingState.LOADING
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // The part is named avatar. Its file name is URL-encoded as UTF-8, so a space becomes "+".
        builder.addFormDataPart(
                "avatar",
                URLEncoder.encode(imageFile.name, "utf-8"),
                RequestBody.create(mediaType, imageFile)
        )
        repo.updateUserAvatar(issuer(), LoginTokenStore.getLoginToken(), builder.build())
                .enqueue(profileCallback)

    }

    fun userUpdateAvatar(bitmap: Bitmap) {

        _loadingState.value = LoadingState.LOADING
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // Random.nextInt can be negative, so the name may look like "img_-42".
        val imageName: String = "img_" + Random.nextInt()
        val mediaType: MediaType? = "image/jpeg".toMediaTypeOrNull()
        // The bitmap's bytes from asBytes are uploaded under the image/jpeg media type.
        val imageBytes = bitmap.asBytes()

        builder.addFormDataPart(
                "avatar", imageName,
                RequestBody.create(mediaType, imageBytes!!)
        )

        repo.updateUserAvatar(issuer(), LoginTokenStore.getLoginToken(), builder.build())
                .enqueue(profileCallback)

    }

    /**
     * Links a social provider to the signed-in account; the updated user is handled by
     * profileCallback.
     */
    fun addProvider(providerId: ProviderId, accessToken: String) {

        _loadingState.value = LoadingState.LOADING
        repo.addProvider(issuer(), LoginTokenStore.getLoginToken(), providerId, accessToken).enqueue(profileCallback)

    }

    /**
     * Unlinks the provider; profileCallback saves the returned user, including its reduced
     * provider list.
     */
    fun disconnectProvider(providerId: ProviderId) {

        _loadingState.value = LoadingState.LOADING
        repo.disconnectProvider(issuer(), LoginTokenStore.getLoginToken(), providerId).enqueue(profileCallback)

    }

    /**
     * Shared by every request that returns a UserResp. On success it saves the user, publishes it
     * to profileLive and notifies UserEvents.
     */
    private val profileCallback = object : retrofit2.Callback<UserResp?> {
        override fun onResponse(call: Call<UserResp?>, response: Response<UserResp?>) {
            if (response.isSuccessful) {
                val userResp = response.body()!!
                saveUserResp(userResp.user)
                profileData.value = userResp
                UserEvents.notifyChanged()
            } else if (response.code() == 409 || response.code() == 422 || response.code() == 500) {
            } else {
                // Other errors drop the session unless a social network attach is pending
                val socialAttach = prefs().getBoolean("social_netw_attach_req_flag", false)
                if (!socialAttach) {
                    prefs().set("user_id", "")
                    UserEvents.notifyChanged()
                    LoginTokenStore.setLoginToken("")
                }
            }
            // Every branch ends here, including 409, 422 and 500, which keep the session and the
            // stored user. The cast fits the Response<Any?> parameter of onResponse.
            this@UserViewModel.onResponse(response as Response<Any?>)
        }

        override fun onFailure(call: Call<UserResp?>, t: Throwable) {
            // A network failure leaves preferences and the token untouched and only reports the
            // error.
            this@UserViewModel.onFailure(t)
        }

    }

    /**
     * Shared by sign-in, sign-up, recovery, confirmation and deletion. A success stores the token
     * and publishes the AuthResp only when the reply has a token.
     */
    private val authCallback = object : retrofit2.Callback<AuthResp?> {
        override fun onResponse(call: Call<AuthResp?>, response: Response<AuthResp?>) {
            if (response.isSuccessful) {
                val authResp = response.body()
                if (authResp != null && authResp.token != null) {
                    LoginTokenStore.setLoginToken(authResp.token)
                    authData.value = response.body()
                }
            }

            // A 204 carries no body, so the success branch above leaves authData alone. An empty
            // AuthResp is posted instead so observers see the signed-out state. The token is
            // cleared only when accountDelete set removeAccountCalled. BestSettingsActivity resets
            // that flag, and a recover or confirm request resets it too.
            if (response.code() == 204) {
                authData.postValue(AuthResp("", null))
                if (removeAccountCalled) LoginTokenStore.setLoginToken("")
            } else if (response.code() == 401) {
                // A 401 clears the stored token but leaves authLive unchanged.
                LoginTokenStore.setLoginToken("")
            }
            // A 204 is successful, so it is reported as LOADED here.
            this@UserViewModel.onResponse(response as Response<Any?>)
        }

        override fun onFailure(call: Call<AuthResp?>, t: Throwable) {
            // A failure only reports the error; the token and authLive stay as they were.
            this@UserViewModel.onFailure(t)
        }

    }

}
