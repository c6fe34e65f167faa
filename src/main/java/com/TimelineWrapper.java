/*
 * Forwards all timeline queries to the wrapped timeline but makes every window report the given
 * media item and that item's tag.
 */
package com;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.ForwardingTimeline;

public final class TimelineWrapper extends ForwardingTimeline {
    public final MediaItem source;

    public TimelineWrapper(Timeline timeline, MediaItem source) {
        super(timeline);
        this.source = source;
    }

    @Override
    public Timeline.Window getWindow(int windowIndex, Timeline.Window window, long defaultPositionMs) {
        // The wrapped timeline fills the window first; the media item is overwritten afterwards so
        // it takes precedence.
        super.getWindow(windowIndex, window, defaultPositionMs);
        window.mediaItem = source;
        // Use the tag of the replacement media item, if any.
        MediaItem.LocalConfiguration configuration = source.localConfiguration;
        window.tag = configuration != null ? configuration.tag : null;
        return window;
    }
}
