// Stand-in for OneSignal 3.x's NotificationExtenderService (the app keeps the real OneSignal 4.8.12, which has no
// such service; push itself is a server's service and is not rebuilt). The push host starts the app's subclass,
// declared with the action com.onesignal.NotificationExtender, with a push in the intent's extras (see OSNotificationReceivedResult); the subclass decides in
// onNotificationProcessing whether to show it, through displayNotification and its OverrideSettings. Tapping the
// notification starts the service again with ACTION_OPENED, and it hands the opened handler that the app set with
// OneSignal.setNotificationOpenedHandler the tapped notification.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    public static final String ACTION_OPENED = "com.onesignal.NotificationOpened";
    static final String CHANNEL = "push";
    static int lastNotificationId;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private Bundle payload;
    private OSNotificationReceivedResult received;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        payload = intent.getExtras();
        received = new OSNotificationReceivedResult(payload);
        if (ACTION_OPENED.equals(intent.getAction())) {
            opened();
        } else {
            onNotificationProcessing(received);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        int id = ++lastNotificationId;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(this, getClass()).setAction(ACTION_OPENED).putExtras(payload);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(received.title)
                .setContentText(received.body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(this, id, open, PendingIntent.FLAG_IMMUTABLE));
        if (overrideSettings.extender != null) builder.extend(overrideSettings.extender);
        manager.notify(id, builder.build());
        return new OSNotificationDisplayedResult(id);
    }

    private void opened() {
        if (OneSignal.notificationOpenedHandler == null) return;
        OSNotification notification = new OSNotification();
        notification.setTitle(received.title);
        notification.setBody(received.body);
        notification.setAdditionalData(received.additionalData);
        OneSignal.notificationOpenedHandler.notificationOpened(new OSNotificationOpenedResult(notification,
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
