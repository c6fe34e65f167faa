// Stand-in for OneSignal 3.x's OSNotificationReceivedResult (the app keeps the real OneSignal 4.8.12, which has
// no such type): the push that the host delivered, read from the intent's extras "title", "alert" and
// "additionalData" (a JSON object), as NotificationExtenderService hands it to the app.
package com.onesignal;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationReceivedResult {
    public final String title;
    public final String body;
    public final JSONObject additionalData;

    OSNotificationReceivedResult(Bundle extras) {
        title = extras.getString("title");
        body = extras.getString("alert");
        JSONObject data = null;
        try {
            if (extras.getString("additionalData") != null) data = new JSONObject(extras.getString("additionalData"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        additionalData = data;
    }
}
