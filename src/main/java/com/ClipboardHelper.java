/*
 * Copies labelled plain text onto the system clipboard. It uses the application context, so
 * callers need no context of their own.
 */
package com;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import ru.belrolia.reader4.ReaderApp;

/** Puts text on the system clipboard. */
public final class ClipboardHelper {

    private ClipboardHelper() {
    }

    public static void copy(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) ReaderApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
