/*
 * Fetches article recommendations from the news backend through Retrofit with the shared Gson and
 * keeps them in a thread-safe in-memory map keyed by article id. It also reports recommendation
 * views, visible items, clicks and hits as analytics events. Callers fetch with
 * getRecomendationsAsynch, store the answer with putRelapCacheItem and read it back with
 * getRelapCacheItem. Nothing here removes cache entries.
 */
package ru.belrolia.reader4.relap

import com.Analytics
import com.AnalyticsEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader4.relap.model.RecommendationResponse
import ru.belrolia.reader4.relap.model.RelapCacheItem
import ru.belrolia.reader4.relap.model.SimilarArticle
import java.util.concurrent.ConcurrentHashMap

/**
 * Recommendations under an article: asked of the news backend ("recommendations?url=<article
 * url>"), kept per article id (RelapCacheItem says when they are stale). Views, visible items,
 * clicks and hits of the recommendations are counted as analytics events.
 */
object RelapWrap {
    private interface RecommendationService {
        @GET("recommendations")
        fun recommendations(@Query("url") url: String?): Call<RecommendationResponse>
    }

    private val cache = ConcurrentHashMap<String, RelapCacheItem>()

    @JvmStatic
    fun getRecomendationsAsynch(url: String?, callback: Callback<RecommendationResponse>) {
        // A new Retrofit client is built on each call, so a changed apiBaseUrl takes effect at
        // once. enqueue runs the request asynchronously and hands the outcome to callback.
        Retrofit.Builder()
            .baseUrl(ApiEngineHelper.getInstance().apiBaseUrl)
            .addConverterFactory(GsonConverterFactory.create(ApiClient.gson))
            .build()
            .create(RecommendationService::class.java)
            .recommendations(url)
            .enqueue(callback)
    }

    @JvmStatic
    fun getRelapCacheItem(articleId: String): RelapCacheItem? = cache[articleId]

    @JvmStatic
    fun putRelapCacheItem(articleId: String, item: RelapCacheItem) {
        // A later put for the same article id replaces the earlier item.
        cache[articleId] = item
    }

    @JvmStatic
    fun registerView(article: SimilarArticle, parentUrl: String?) = track("view", article, parentUrl)

    @JvmStatic
    fun registerItemVisible(article: SimilarArticle, parentUrl: String?) = track("visible", article, parentUrl)

    @JvmStatic
    fun registerClick(article: SimilarArticle, parentUrl: String?) = track("click", article, parentUrl)

    @JvmStatic
    fun registerHit(article: SimilarArticle, parentUrl: String?) = track("hit", article, parentUrl)

    /**
     * A null rid, similarUrl or parentUrl is sent as an empty string, so every event carries all
     * four keys under the "Recommendations" name.
     */
    private fun track(kind: String, article: SimilarArticle, parentUrl: String?) {
        val event = AnalyticsEvent.Builder().put("kind", kind).put("rid", article.rid ?: "")
            .put("url", article.similarUrl ?: "").put("parentUrl", parentUrl ?: "").build()
        Analytics.getInstance().track(ReaderApp.getInstance(), "Recommendations", event)
    }
}
