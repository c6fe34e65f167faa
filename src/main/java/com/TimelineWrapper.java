package com;

public final class TimelineWrapper extends DelegatingTimeline {
    public final PlaybackMediaItem source;

    /**
     * Every window this timeline reports carries source as its media item.
     */
    public TimelineWrapper(PlaybackTimeline timeline, PlaybackMediaItem source) {
        super(timeline);
        this.source = source;
    }

    @Override
    public PlaybackTimeline.WindowInfo getWindow(int windowIndex, PlaybackTimeline.WindowInfo window, long defaultPositionMs) {
        super.getWindow(windowIndex, window, defaultPositionMs);
        window.mediaItem = source;
        // Use the tag of the replacement media item, if any.
        PlaybackMediaItem.Configuration configuration = source.configuration;
        // A source without a configuration gives every window a null tag.
        window.tag = configuration != null ? configuration.tag : null;
        return window;
    }
}
