/*
 * Sends a single analytics event when the end-of-feed row is bound, using a shared flag on the
 * end-list item's companion to decide whether it is still owed.
 */
package ru.belrolia.reader5.holder.news;

import android.view.View;

import com.AnalyticsEvent;
import com.Analytics;
import com.BaseNewsViewHolder;

import org.jetbrains.annotations.NotNull;

import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader5.data.AnalyticsEndListItemNewsList;

public final class AnalyticsEndListHolder extends BaseNewsViewHolder {

    public AnalyticsEndListHolder(@NotNull View view) {
        super(view);
    }

    public void onBind() {
        // The end-of-feed event is sent only once until the flag is raised again
        if (AnalyticsEndListItemNewsList.Companion.isNeedEvent()) {
            // The flag is cleared before the event is built and tracked, so if the track call
            // throws, the event is not sent again on the next bind.
            AnalyticsEndListItemNewsList.Companion.setNeedEvent(false);
            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .put("FeedMainAction", "FeedReachTheEnd")
                    .build();
            Analytics.Companion.getInstance().track(ReaderApp.getInstance(), "Feed", event);
        }
    }
}
