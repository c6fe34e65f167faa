/*
 * Opens a URL in whichever app handles viewing it.
 */
package ru.belrolia.reader5.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentHelper {
    /** Opens the address in the browser. */
    fun startBrowserIntent(context: Context, url: String) {
        // NEW_TASK lets this start from a context that is not an activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
