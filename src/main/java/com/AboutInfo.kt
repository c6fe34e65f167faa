package com

import android.content.Context
import androidx.core.text.HtmlCompat
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp

/** What the about screen shows: the app's version, its installation id, and its HTML texts. */
object AboutInfo {
    @JvmStatic
    fun appId(): String = ApiEngineHelper.getInstance().getUserId(ReaderApp.getInstance())

    @JvmStatic
    fun appVersion(context: Context?): String {
        val ctx = context ?: ReaderApp.getAppContext()
        val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        return "${info.versionName} (${info.versionCode})"
    }

    @JvmStatic
    fun formatHtml(html: String): CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
