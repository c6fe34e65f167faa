/*
 * Handles taps on OneSignal push notifications. When the payload carries an article_id, it records
 * the open through GoogleAnalyticsSputnik and starts a view intent for that article's deep link.
 */
package com.dordeza.util;

import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.dordeza.app.App;

import org.json.JSONObject;

import ua.com.belrolia.common.ShemeUtil;

public class NotificationHandler implements OneSignal.OSNotificationOpenedHandler {

    /**
     * Opens the article referenced by the notification payload and reports the open event.
     *
     * @param result the opened notification
     */
    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        JSONObject lData = result.getNotification().getAdditionalData();

        if (lData != null) {
            try {
                // optString returns an empty string for a missing key, so a payload without
                // article_id does nothing.
                if (!lData.optString("article_id").isEmpty()) {
                    if (lData.optString("article_id") != null && !lData.optString("article_id").isEmpty()) {
                        GoogleAnalyticsSputnik.getInstance().sendNotificationOpenEvent(lData.optString("article_id"));
                    }
                    Intent lIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ShemeUtil.SHEME + "://article?id=" + lData.optString("article_id")));
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    lIntent.putExtra("from_notification", true);
                    App.Self().startActivity(lIntent);
                }
            } catch (Throwable t) {
                // Any failure, including having no activity to handle the link, is only logged.
                t.printStackTrace();
            }
        }
    }
}
