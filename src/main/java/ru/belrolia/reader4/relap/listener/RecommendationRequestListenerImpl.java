/*
 * Recommendation listener that, after the base error handling, resets the request flag on the
 * holder passed at construction; success keeps the base no-op.
 */
package ru.belrolia.reader4.relap.listener;

import com.RequestFlagHolder;

public class RecommendationRequestListenerImpl extends BaseRelapRequestListenerImpl {

    private RequestFlagHolder mHolder;

    public RecommendationRequestListenerImpl(String tag, RequestFlagHolder holder) {
        super(tag);
        mHolder = holder;
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        mHolder.resetRequestFlag();
    }
}
