/*
 * Holds the one pending listener between signIn and the activity's result. signIn stores it and
 * launches the sign-in screen. The host activity must forward its onActivityResult here, where the
 * listener is taken and cleared before the token or the error is delivered. The same options build
 * the client for sign-in and sign-out.
 */
package ru.belrolia.utils.social

import android.app.Activity
import android.content.Intent
import com.AccessTokenListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import ru.belrolia.reader.R

/** Google sign-in: its screen starts with request code 2020, and its result gives the listener the account's id token. */
object GoogleAuthSdkWrapper {
    private const val REQUEST_CODE = 2020
    private var listener: AccessTokenListener? = null

    private fun options(activity: Activity) = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(activity.getString(R.string.default_web_client_id)).requestEmail().build()

    fun signIn(activity: Activity, accessTokenListener: AccessTokenListener) {
        listener = accessTokenListener
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options(activity)).signInIntent, REQUEST_CODE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        val target = listener ?: return
        if (requestCode != REQUEST_CODE) return
        // The listener is cleared before delivery, so a repeated result for the same request
        // reaches no listener. A missing id token is passed on as an empty string.
        listener = null
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            target.onAccessTokenReady(ProviderId.google, account.idToken ?: "")
        } catch (e: ApiException) {
            target.onError(ProviderId.google, e.message ?: "")
        }
    }

    fun signOut(activity: Activity) {
        GoogleSignIn.getClient(activity, options(activity)).signOut()
    }
}
