/*
 * Retrofit callback that checks each response on a new background thread. When the body is a
 * non-empty recommendation response for a known article, it copies the shared meta into each
 * recommendation. It then caches the result under the article id through RelapWrap and passes it
 * to ThreadRecommendationIncome. Failures are only printed.
 */
package ru.belrolia.reader4.relap.model;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.belrolia.reader4.data.article.body.RelapTitleItem;
import ru.belrolia.reader4.relap.RelapWrap;
import ru.belrolia.reader4.relap.ThreadRecommendationIncome;

public class RecommendationCallback<T> implements Callback<T> {

    private static final String TAG = RecommendationCallback.class.getSimpleName();
    private final RelapTitleItem mRelapTitleItem;

    public RecommendationCallback(String articleId, String url) {
        mRelapTitleItem = new RelapTitleItem(articleId, url);
    }

    public RecommendationCallback(RelapTitleItem relapTitleItem) {
        this.mRelapTitleItem = relapTitleItem;
    }

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {

        // Each response starts its own thread, so caching and sending run off the thread that
        // delivered the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Any other body type, an empty article id, or a null or empty recs list ends the
                // work silently.
                if (!TextUtils.isEmpty(getRelapTitleItem().getArticleId())
                        && response.body() instanceof RecommendationResponse
                        && ((RecommendationResponse) response.body()).getRecs() != null
                        && !((RecommendationResponse) response.body()).getRecs().isEmpty()) {

                    RecommendationResponse recommendationResponse = (RecommendationResponse) response.body();

                    // prepareCommonMeta returns false when meta is absent; then nothing is cached
                    // or sent.
                    if (recommendationResponse.prepareCommonMeta()) {

                        RelapCacheItem relapCacheItem = new RelapCacheItem(getRelapTitleItem().getArticleId(), getRelapTitleItem().getUrl(),
                                recommendationResponse.getRecs());

                        RelapWrap.putRelapCacheItem(getRelapTitleItem().getArticleId(), relapCacheItem);

                        ThreadRecommendationIncome.send(relapCacheItem);
                    }
                }
            }
        }).start();

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Failure is only printed; no listener is notified and no retry is made here.
        t.printStackTrace();
    }


    private RelapTitleItem getRelapTitleItem() {
        return mRelapTitleItem;
    }
}
