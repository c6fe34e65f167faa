/*
 * Cached recommendation result for one article, stamped with its creation time and stale after ten
 * minutes. getRelapItems turns the raw list into display items once: a filled title header, then
 * ad and recommendation items, with the first and last flagged. That list is kept for later calls.
 */
package ru.belrolia.reader4.relap.model;

import android.text.TextUtils;

import java.util.ArrayList;

import ru.belrolia.reader4.data.article.IBodyItem;
import ru.belrolia.reader4.data.article.body.BaseSimilarRelapItem;
import ru.belrolia.reader4.data.article.body.RelapAdsItem;
import ru.belrolia.reader4.data.article.body.RelapArticleItem;
import ru.belrolia.reader4.data.article.body.RelapTitleItem;

public class RelapCacheItem {

    private ArrayList<IBodyItem> relapItems = null;
    /**
     * 10 * 60,000 ms = 600,000 ms, ten minutes.
     */
    private static final long MAX_TIME_LIVE = (10 * 60_000);

    private final ArrayList<SimilarArticle> similarArticles;
    private final long timestamp;
    private final String mUrl;
    private final String mArticleId;

    public RelapCacheItem(String articleId, String url, ArrayList<SimilarArticle> similarArticles) {
        this.similarArticles = similarArticles;
        this.mUrl = url;
        this.mArticleId = articleId;
        timestamp = System.currentTimeMillis();
    }

    public String getArticleId() {
        return mArticleId;
    }

    public ArrayList<IBodyItem> getRelapItems() {

        // Built only on the first call; later calls return the same list object, even when it
        // ended up empty.
        if (relapItems == null) {

            relapItems = new ArrayList<>();

            // The list stays empty only when both url and article id are empty; either one is
            // enough to continue.
            if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mArticleId)) {
                return relapItems;
            }

            if (similarArticles.isEmpty()) {
                return relapItems;
            }

            RelapTitleItem relapTitleItem = new RelapTitleItem(mArticleId, mUrl);
            relapTitleItem.setFilled(true);
            relapItems.add(relapTitleItem);

            // Only the first item added, ad or recommendation, is marked as the first one; entries
            // of any other type are skipped entirely.
            boolean firstIessued = false;
            BaseSimilarRelapItem articleItem;
            for (SimilarArticle similarArticle : similarArticles) {
                similarArticle.setParentUrl(mUrl);
                similarArticle.setParentArticleId(mArticleId);
                if (similarArticle.isAdvertisement()) {
                    articleItem = new RelapAdsItem(similarArticle);
                    if (!firstIessued) {
                        articleItem.setTheFirstOne(true);
                        firstIessued = true;
                    }
                    relapItems.add(articleItem);
                } else if (similarArticle.isRecommended()) {
                    articleItem = new RelapArticleItem(similarArticle);
                    if (!firstIessued) {
                        articleItem.setTheFirstOne(true);
                        firstIessued = true;
                    }
                    relapItems.add(articleItem);
                }
            }

            // A size of one means only the title header was added, so it is dropped too. Otherwise
            // the last item is an ad or recommendation item, which keeps the cast valid.
            if (relapItems.size() <= 1) {
                relapItems.clear();
            } else {
                BaseSimilarRelapItem lastRelapItem = (BaseSimilarRelapItem) relapItems.get(relapItems.size() - 1);
                lastRelapItem.setTheLastOne(true);
            }
        }

        return relapItems;
    }

    public ArrayList<SimilarArticle> getSimilarArticles() {
        return similarArticles;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Example: an item created at t=1,000,000 ms becomes deprecated once the clock passes
     * 1,600,000 ms.
     */
    public boolean isDeprecated() {
        return timestamp + MAX_TIME_LIVE < System.currentTimeMillis();
    }
}
