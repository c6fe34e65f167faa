package com

import ru.belrolia.riadata.informer.Breaking

/** Maps a breaking-news notice to the article it links to; null when it links to none. */
object BreakingMapper {
    data class LinkedArticle(
        val linkedArticleId: String,
        val url: String,
        val publishedAt: String,
        val linkedArticleIssuer: String,
        val linkedArticleTitle: String,
    )

    @JvmStatic
    fun toLinkedArticle(breaking: Breaking): LinkedArticle? {
        if (breaking.id.isEmpty()) return null
        return LinkedArticle(breaking.id, breaking.url, "", breaking.issuer, breaking.title)
    }
}
