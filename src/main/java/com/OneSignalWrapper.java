/*
 * Singleton that implements the app's push-SDK interface by forwarding each call to the static
 * OneSignal API. Handlers come in as plain Objects and are used only when they are of the matching
 * OneSignal handler type. Otherwise they are silently ignored. Most methods check their string
 * parameters for null and then call the matching OneSignal method one to one.
 */
package com;

import android.content.Context;

import com.onesignal.OneSignal;

import java.lang.reflect.Field;

import kotlin.jvm.internal.Intrinsics;

import ru.belrolia.onesignal.OneSignalPushService;
import ru.belrolia.riadata.core.di.external.OneSignalSdkWrapper;
import ru.belrolia.riadata.core.di.external.OneSignalSdkWrapper.ResultCallback;

public final class OneSignalWrapper implements OneSignalSdkWrapper {
    /**
     * Shared instance; the class holds no state, so all callers use the same one.
     */
    public static final OneSignalWrapper INSTANCE = new OneSignalWrapper();

    /**
     * Adapts the OneSignal accept or deny result to the app's ResultCallback.
     */
    public static final void invokeCallback(ResultCallback callback, boolean isEnable) {
        callback.invoke(isEnable);
    }

    @Override
    public void callPrivateFunSetRemoteNotificationReceivedHandler(Object handler) {
        try {
            // Null or wrongly typed handlers are ignored without error.
            if (handler != null && (handler instanceof OneSignal.OSRemoteNotificationReceivedHandler)) {
                // OneSignal offers no public setter for this handler, so it is set through reflection
                Field field = OneSignal.class.getDeclaredField("remoteNotificationReceivedHandler");
                Intrinsics.checkNotNullExpressionValue(field, "getDeclaredField(...)");
                field.setAccessible(true);
                // The handler is wrapped in OneSignalPushService before it is stored, and a null
                // target is passed because the field is static.
                field.set(null, new OneSignalPushService((OneSignal.OSRemoteNotificationReceivedHandler) handler));
            }
        } catch (Throwable e) {
            // Reflection errors, such as a missing field, are rethrown unchecked rather than
            // wrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void deleteTag(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        OneSignal.deleteTag(key);
    }

    @Override
    public void disableGMSMissingPrompt(boolean isDisable) {
        OneSignal.disableGMSMissingPrompt(isDisable);
    }

    @Override
    public void disablePush(boolean pushDisabled) {
        OneSignal.disablePush(pushDisabled);
    }

    @Override
    public void initWithContext(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        OneSignal.initWithContext(ctx);
    }

    @Override
    public void promptForPushNotifications(boolean fallbackToSettings) {
        OneSignal.promptForPushNotifications(fallbackToSettings);
    }

    @Override
    public void promptForPushNotifications(boolean fallbackToSettings, final ResultCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The lambda passes the accepted flag straight to the callback.
        OneSignal.promptForPushNotifications(fallbackToSettings, accepted -> invokeCallback(callback, accepted));
    }

    @Override
    public void removeExternalUserId() {
        OneSignal.removeExternalUserId();
    }

    @Override
    public void sendTag(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Only the key is null-checked; the value goes to OneSignal as given.
        OneSignal.sendTag(key, value);
    }

    @Override
    public void setAppId(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        OneSignal.setAppId(appId);
    }

    @Override
    public void setExternalUserId(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        OneSignal.setExternalUserId(userId);
    }

    @Override
    public void setLocationShared(boolean isLocationShared) {
        OneSignal.setLocationShared(isLocationShared);
    }

    @Override
    public void setLogLevelDebugNone() {
        // Passes DEBUG as the first log level and NONE as the second.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.NONE);
    }

    @Override
    public void setLogLevelNoneNone() {
        // Passes NONE for both log levels.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.NONE, OneSignal.LOG_LEVEL.NONE);
    }

    @Override
    public void setNotificationOpenedHandler(Object handler) {
        // Same rule as the remote handler: only a matching handler type is set.
        if (handler != null && (handler instanceof OneSignal.OSNotificationOpenedHandler)) {
            OneSignal.setNotificationOpenedHandler((OneSignal.OSNotificationOpenedHandler) handler);
        }
    }

    @Override
    public void unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
        OneSignal.unsubscribeWhenNotificationsAreDisabled(unsubscribe);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
