/*
 * The article click packs the article's id, issuer, address and title, plus the current feed, into
 * a bundle for IArticlesActivityRunner.showOneArticle. The block-title click hands the block's
 * target list id to CatalogViewOnClickListener.openFeed.
 */
package ru.belrolia.reader5.listener

import android.os.Bundle
import android.view.View
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.NewsBlockTitleItem
import ru.belrolia.reader4.data.hs.Feed
import ru.belrolia.reader5.adapter.ArticleClickListener
import ru.belrolia.reader5.interfaces.IArticlesActivityRunner

/** A feed's rows: an article opens in the host (paging through the feed), a block title opens the block's feed. */
class ArticleListClickListener(private val runner: IArticlesActivityRunner) : ArticleClickListener {
    /**
     * The owner sets this field. While it is null, the bundle carries a null "feed_id" and no
     * "feed" entry.
     */
    var feed: Feed? = null

    override fun onClick(articleShort: ArticleShort) {
        val bundle = Bundle()
        bundle.putString("ArticleId", articleShort.id)
        bundle.putString("Issuer", articleShort.issuer)
        bundle.putString("Url", articleShort.url)
        bundle.putString("Title", articleShort.title)
        bundle.putString("feed_id", feed?.id)
        // The whole feed goes in serialized, alongside its id.
        feed?.let { bundle.putSerializable("feed", it) }
        runner.showOneArticle(bundle)
    }

    override fun onClick(v: View, issuer: String, blockItem: NewsBlockTitleItem) {
        val feedId = blockItem.targetListId
        // A null or empty target list id makes the tap do nothing.
        if (!feedId.isNullOrEmpty()) CatalogViewOnClickListener.openFeed(v.context, feedId)
    }
}
