package com;

/**
 * Text from the backend made ready for display: no blank space around it, and null read as empty.
 */
public final class TextCleaner {

    private TextCleaner() {
    }

    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
