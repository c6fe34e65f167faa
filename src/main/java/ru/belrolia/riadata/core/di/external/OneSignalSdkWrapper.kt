/*
 * Declares the push-notification SDK calls the app makes, so code can depend on this interface
 * instead of the SDK itself: setup, the permission prompt, the user id and tags, and log levels.
 */
package ru.belrolia.riadata.core.di.external

import android.content.Context

/** The push SDK as the app uses it (implemented by com.OneSignalWrapper). */
interface OneSignalSdkWrapper {
    /** Told whether the reader allowed notifications. */
    fun interface ResultCallback {
        /**
         * Receives whether notifications ended up enabled after the prompt.
         */
        fun invoke(isEnabled: Boolean)
    }

    fun callPrivateFunSetRemoteNotificationReceivedHandler(handler: Any?)
    fun deleteTag(key: String)
    fun disableGMSMissingPrompt(isDisable: Boolean)
    fun disablePush(pushDisabled: Boolean)
    fun initWithContext(ctx: Context)
    fun promptForPushNotifications(fallbackToSettings: Boolean)
    /**
     * Same prompt, but it reports its result to the callback.
     */
    fun promptForPushNotifications(fallbackToSettings: Boolean, callback: ResultCallback)
    fun removeExternalUserId()
    fun sendTag(key: String, value: String)
    fun setAppId(appId: String)
    fun setExternalUserId(userId: String)
    fun setLocationShared(isLocationShared: Boolean)
    fun setLogLevelDebugNone()
    fun setLogLevelNoneNone()
    fun setNotificationOpenedHandler(handler: Any?)
    fun unsubscribeWhenNotificationsAreDisabled(unsubscribe: Boolean)
}
