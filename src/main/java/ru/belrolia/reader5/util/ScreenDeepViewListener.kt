package ru.belrolia.reader5.util

import com.Analytics
import com.AnalyticsEvent
import ru.belrolia.reader4.ReaderApp

/** Reports how deep an article has been read ("15", "30", "60", "100" percent). */
class ScreenDeepViewListener(private val articleId: String?) {
    fun onEvent(depth: String) {
        val event = AnalyticsEvent.Builder().setId(articleId ?: "").put("depth", depth).build()
        Analytics.getInstance().track(ReaderApp.getInstance(), "ScreenDeepView", event)
    }
}
