package ru.belrolia.reader5.util

import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.riadata.core.model.Media

private const val SQUARE_SIZE = 600

/** A square picture of the media: its poster, else its image from the backend; null when it has neither. */
fun Media.getSquareUrl(): String? = when {
    !posterUrl.isNullOrEmpty() -> posterUrl
    issuer.isNullOrEmpty() || id.isNullOrEmpty() -> null
    else -> ApiEngineHelper.getInstance().getImageUrl(ReaderApp.getAppContext(), issuer, id, SQUARE_SIZE, SQUARE_SIZE, 80, etag)
}
