// Stand-in for OneSignal 3.x's OSNotificationDisplayedResult (not in OneSignal 4.8.12): the id under which
// NotificationExtenderService.displayNotification posted the notification.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public final int androidNotificationId;

    OSNotificationDisplayedResult(int androidNotificationId) {
        this.androidNotificationId = androidNotificationId;
    }
}
