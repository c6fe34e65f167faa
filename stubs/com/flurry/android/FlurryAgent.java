// Stand-in for the Flurry analytics SDK (com.flurry.android): the old session/event calls this app
// makes; the versions with them are not on Maven Central. It records nothing and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }
}
