package ru.belrolia.riadata.core.di.external

import android.content.Context

/** The push SDK's calls the app makes (OneSignal; com.OneSignalWrapper is the one implementation). */
interface OneSignalSdkWrapper {
    fun callPrivateFunSetRemoteNotificationReceivedHandler(handler: Any?)
    fun deleteTag(key: String)
    fun disableGMSMissingPrompt(isDisable: Boolean)
    fun disablePush(pushDisabled: Boolean)
    fun initWithContext(ctx: Context)
    fun promptForPushNotifications(fallbackToSettings: Boolean)
    fun promptForPushNotifications(fallbackToSettings: Boolean, callback: Function1<Boolean, Unit>)
    fun removeExternalUserId()
    fun sendTag(key: String, value: String?)
    fun setAppId(appId: String)
    fun setExternalUserId(userId: String)
    fun setLocationShared(isLocationShared: Boolean)
    fun setLogLevelDebugNone()
    fun setLogLevelNoneNone()
    fun setNotificationOpenedHandler(handler: Any?)
    fun unsubscribeWhenNotificationsAreDisabled(unsubscribe: Boolean)
}
