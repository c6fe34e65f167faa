package ru.belrolia.reader5.util

import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.Media

/** A quiz cover's URL in the size of the screen, which the cover fills. */
fun Media.getQuizImgUrl(): String {
    val metrics = ReaderApp.getInstance().resources.displayMetrics
    return ApiEngineHelper.getInstance().getImageUrl(ReaderApp.getInstance(), issuer, id, metrics.heightPixels, metrics.widthPixels, 10, etag)
}
