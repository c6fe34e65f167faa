package ru.belrolia.reader4.data

import ru.belrolia.reader4.data.article.IBodyItem
import ru.belrolia.riadata.core.model.IArticle

/** A native ad slot of a feed or an article (type 230): its ad unit id and the loaded ad, if any. */
open class NativeAdsWrapper(
    val id: String,
    val feedId: String?,
    var nativeGenericAd: Any?,
    var timestamp: Long,
) : IBodyItem, IArticle {
    var isImpressed: Boolean = false

    override fun getIntType(): Int = 230
}

/** An ad slot with no ad loaded; adWrapperHashCode names the slot it stands for, type its row kind. */
class StubNativeAdsWrapper(val adWrapperHashCode: Int, private val type: Int = 230) : NativeAdsWrapper("", null, null, 0) {
    override fun getIntType(): Int = type
}

/** An html ad block of an article (type 260). */
class HtmlAdsWrapper(var html: String? = "") : IBodyItem {
    override fun getIntType(): Int = 260
}
