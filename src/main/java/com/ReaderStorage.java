package com;

import ru.belrolia.reader4.data.hs.Feed;
import ru.belrolia.reader4.data.hs.HsState;

/** Reads the loaded state: its feeds by id, its strings by key, and the accepted privacy-terms version. */
public final class ReaderStorage {
    private ReaderStorage() {
    }

    public static Feed getFeed(String id) {
        HsState state = AuthChecker.getState();
        if (state == null || id == null) {
            return null;
        }
        for (Feed feed : state.getFeeds()) {
            if (id.equals(feed.getId())) {
                return feed;
            }
        }
        return null;
    }

    public static String getStoredString(int key) {
        return RtlChecker.getString(key);
    }

    /** The privacy-terms version the reader accepted ("" when none). */
    public static String getStoredValue() {
        String value = AuthTokenStore.get(RtlChecker.getAuthKey());
        return value != null ? value : "";
    }
}
