package ru.belrolia.reader5.util

import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.riadata.core.model.Media as PlayerMedia

private const val SQUARE_SIZE = 600

/** A quiz cover's URL in the size of the screen, which the cover fills. */
fun Media.getQuizImgUrl(): String {
    val metrics = ReaderApp.getInstance().resources.displayMetrics
    return ApiEngineHelper.getInstance().getImageUrl(ReaderApp.getInstance(), issuer, id, metrics.heightPixels, metrics.widthPixels, 10, etag)
}

/** A square picture of the media: its poster, else its image from the backend; null when it has neither. */
fun PlayerMedia.getSquareUrl(): String? = when {
    !posterUrl.isNullOrEmpty() -> posterUrl
    issuer.isNullOrEmpty() || id.isNullOrEmpty() -> null
    else -> ApiEngineHelper.getInstance().getImageUrl(ReaderApp.getAppContext(), issuer, id, SQUARE_SIZE, SQUARE_SIZE, 80, etag)
}
