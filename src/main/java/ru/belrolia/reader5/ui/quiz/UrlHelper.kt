package ru.belrolia.reader5.ui.quiz

import ru.belrolia.framework.data.DataArticle.DataImageKey
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.Media

/** The URL of a quiz picture in the size of its key; none without a picture. */
object UrlHelper {
    fun getImageUrlImpl(key: DataImageKey, media: Media?): String? = media?.let {
        ApiEngineHelper.getInstance().getImageUrl(ReaderApp.getInstance(), it.issuer, it.id, key.h, key.w, 10, it.etag)
    }
}
