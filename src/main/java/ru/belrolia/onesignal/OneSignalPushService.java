package ru.belrolia.onesignal;

import android.content.Context;

import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

/** The SDK's remote-notification handler slot, filled with the app's handler, which gets every received push. */
public final class OneSignalPushService implements OneSignal.OSRemoteNotificationReceivedHandler {
    private final OneSignal.OSRemoteNotificationReceivedHandler handler;

    public OneSignalPushService(OneSignal.OSRemoteNotificationReceivedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event) {
        handler.remoteNotificationReceived(context, event);
    }
}
