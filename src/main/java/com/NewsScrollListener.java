/*
 * Turns RecyclerView scroll callbacks into NewsScrolled events: during a drag it posts at most one
 * event carrying the vertical delta, and when scrolling goes idle it schedules one with dy 100
 * after 3000 ms. The single scrollEvent instance is reused, so each post overwrites its dy.
 */
package com;

import androidx.recyclerview.widget.RecyclerView;

import ru.belrolia.reader4.event.feed.NewsScrolled;

public class NewsScrollListener extends RecyclerView.OnScrollListener {
    public boolean hasScrolled;
    public int scrollState;
    public final NewsScrolled scrollEvent;
    public NewsScrollListener() {
        super();
        this.scrollEvent = new NewsScrolled();
        this.hasScrolled = false;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        // State 1 is dragging; dy -30 is skipped, while dy -80 or any dy of zero or more fires.
        final int scrollState = this.scrollState;
        // Report once per drag; small upward movements are ignored.
        if (scrollState == 1 && !this.hasScrolled && (Math.abs(dy) >= 70 || dy >= 0)) {
            this.hasScrolled = true;
            this.scrollEvent.setDy(dy);
            this.scrollEvent.post();
        }
    }
    
    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int scrollState) {
        this.scrollState = scrollState;
        // Every state change rearms the report for the next drag.
        this.hasScrolled = false;
        if (scrollState == 0) {
            this.scrollEvent.setDy(100);
            this.scrollEvent.postDelayed(3000L);
        }
    }
}
