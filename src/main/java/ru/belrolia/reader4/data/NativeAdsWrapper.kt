package ru.belrolia.reader4.data

import ru.belrolia.reader4.data.article.IBodyItem

/** A native ad slot of a feed or an article (type 230): its ad unit id and the loaded ad, if any. */
open class NativeAdsWrapper(
    val id: String,
    val feedId: String?,
    var nativeGenericAd: Any?,
    var timestamp: Long,
) : IBodyItem {
    var isImpressed: Boolean = false

    override fun getIntType(): Int = 230
}

/** An ad slot with no ad loaded; adWrapperHashCode names the slot it stands for. */
class StubNativeAdsWrapper(val adWrapperHashCode: Int) : NativeAdsWrapper("", null, null, 0)

/** An html ad block of an article (type 260). */
class HtmlAdsWrapper(var html: String? = "") : IBodyItem {
    override fun getIntType(): Int = 260
}
