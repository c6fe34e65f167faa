/*
 * Loads feed pages on one background thread and answers through callbacks posted to the main
 * looper. The feeds map is read and written only on that executor thread, so loads of a feed run
 * one after another in call order. Each answered model holds the articles so far, plus a
 * NewsDownloadItemModel marking the next page when another page exists. Favourites take their own
 * path, with no paging.
 */
package ru.belrolia.reader5.repository.news

import android.os.Handler
import com.FeedStorage
import android.os.Looper
import ru.belrolia.radioSp21.data.LoadingState
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.event.favorite.FavoriteBundle
import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader4.data.hs.Feed
import ru.belrolia.reader5.data.INewsModel
import ru.belrolia.reader5.data.news.NewsDownloadItemModel
import ru.belrolia.riadata.core.model.IArticle
import java.util.concurrent.Executors

/**
 * Feeds from the backend, page by page: "feeds/<id>?page=N". Keeps each feed's loaded pages, so
 * a next-page load appends and a refresh starts again from page 0.
 */
class NewsImpl : INewsRepository {
    /**
     * A snapshot handed to callbacks. Callers pass it copied lists, so later page appends don't
     * reach a model already posted.
     */
    private class Model(private val feed: Feed?, private val items: List<IArticle>) : INewsModel {
        override val currentFeed: Feed? get() = feed
        override val news: List<IArticle> get() = items
    }

    /**
     * Per-feed progress. nextPage is the page to request next, starting at 0; null means the
     * backend reported no further page.
     */
    private class Loaded(var feed: Feed?, val articles: ArrayList<IArticle> = ArrayList(), var nextPage: Int? = 0)

    /**
     * A single thread runs the loads one after another.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val feeds = HashMap<String, Loaded>()
    private var resetCache = false

    /**
     * The next load, of any feed, starts by dropping every cached page.
     */
    fun needResetCache() {
        resetCache = true
    }

    override fun getNewsModels(feedId: String, next: Boolean, fromPush: Boolean, callback: ICallbackNewsRepository) {
        executor.execute {
            if (resetCache) {
                feeds.clear()
                resetCache = false
            }
            if (feedId == "favorites") {
                // Favourites are kept by id on the device; their articles come from the backend by id.
                val bundle = FavoriteBundle()
                ApiEngineHelper.getInstance().loadFavorites(ReaderApp.getAppContext(), bundle)
                val model = Model(Feed(feedId), ArrayList<IArticle>(bundle.list))
                FeedStorage.getInstance().putFeed(feedId, Feed(feedId), bundle.list)
                // An empty favourites list reports empty rather than loaded. When bundle.failed,
                // the model is still delivered, with an error state.
                val state = if (bundle.list.isEmpty()) LoadingState.empty() else LoadingState.loaded()
                main.post {
                    if (bundle.failed) callback.onFailure(LoadingState.error("favourites"), model, RuntimeException("favourites not loaded"))
                    else callback.onResponse(state, model)
                }
                return@execute
            }
            var loaded = feeds[feedId]
            // A refresh, or a next-page request for a feed not cached yet, starts again at page 0.
            // The new entry replaces the cached one only once its page arrives, so a failed
            // refresh still answers with the old pages.
            if (!next || loaded == null) {
                loaded = Loaded(null)
            }
            val page = loaded.nextPage
            // No more pages: answer with what is cached, without a request.
            if (page == null) {
                val model = model(feedId, loaded)
                main.post { callback.onResponse(LoadingState.loaded(), model) }
                return@execute
            }
            // A page PreloadManager fetched ahead is used once; otherwise it is loaded now.
            val preloaded = if (next) FeedStorage.getInstance().takePreloaded(feedId, page) else null
            // A request is made only when no preloaded page was taken. For example, page 2 of a
            // feed requests "feeds/<encoded id>?page=2".
            val result = if (preloaded == null) ApiClient.get("feeds/" + ApiClient.enc(feedId) + "?page=" + page) else null
            // result is non-null here whenever preloaded is null, because the request above was
            // made in exactly that case.
            val body = preloaded ?: if (result!!.isOk) result.`as`(ApiEngineHelper.ArticlesPage::class.java) else null
            if (body == null) {
                val model = model(feedId, feeds[feedId] ?: loaded)
                // A missing body means no preloaded page, so result holds the failed answer, whose
                // HTTP code goes into the error.
                main.post { callback.onFailure(LoadingState.error("HTTP " + result?.code), model, RuntimeException("feed $feedId: HTTP " + result?.code)) }
                return@execute
            }
            // A page without a feed keeps the feed from earlier pages. Its items are appended
            // after those already loaded.
            loaded.feed = body.feed ?: loaded.feed
            body.items?.let { loaded.articles.addAll(it) }
            // The backend's nextPage decides whether a download marker is shown; null ends paging.
            loaded.nextPage = body.nextPage
            feeds[feedId] = loaded
            // FeedStorage gets the whole list so far, with a plain Feed for the id when none was
            // sent.
            FeedStorage.getInstance().putFeed(feedId, loaded.feed ?: Feed(feedId), loaded.articles)
            val model = model(feedId, loaded)
            val state = if (loaded.articles.isEmpty()) LoadingState.empty() else LoadingState.loaded()
            main.post { callback.onResponse(state, model) }
        }
    }

    /**
     * For example, 20 loaded articles with nextPage 3 give 21 entries, the last being
     * NewsDownloadItemModel(feedId, 3).
     */
    private fun model(feedId: String, loaded: Loaded): INewsModel {
        val news = ArrayList(loaded.articles)
        loaded.nextPage?.let { news.add(NewsDownloadItemModel(feedId, it)) }
        return Model(loaded.feed ?: Feed(feedId), news)
    }
}
