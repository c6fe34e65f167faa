package com;

/** The links (terms, privacy, ...) the state gives by key; null when it gives none. */
public final class LinkRegistry {
    private LinkRegistry() {
    }

    public static String lookup(int key) {
        String link = RtlChecker.getString(key);
        return link.isEmpty() ? null : link;
    }
}
