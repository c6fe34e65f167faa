package ru.belrolia.reader4.data.hs

import java.io.Serializable

/** The app state the backend hands out (the handshake): the editions, and the chosen edition's feeds. */
data class HsState(
    var edition: String = "",
    var issuer: String = "",
    var rtl: Boolean = false,
    var editions: ArrayList<EditionInfo> = ArrayList(),
    var feeds: ArrayList<Feed> = ArrayList(),
    var mainFeedId: String = "",
    var gdprVersion: String = "",
    var strings: Map<String, String> = HashMap(),
) : Serializable {
    data class EditionInfo(var id: String = "", var title: String = "", var language: String = "", var rtl: Boolean = false) : Serializable

    fun getDefaultFeed(): Feed? = feeds.firstOrNull { it.id == mainFeedId } ?: feeds.firstOrNull()
}
