package com;

import android.app.Activity;
import android.content.Intent;

/** Shares a link as plain text (the title as subject) through the system chooser. */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void share(Activity activity, String title, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
