package ru.belrolia.reader4.util.network;

/** Header helpers for the app's HTTP requests. */
public final class WebUtil {
    private WebUtil() {
    }

    /** The user agent with every character an HTTP header may not hold (controls, non-ASCII) replaced by '?'. */
    public static String getCheckedUserAgentValue(String userAgent) {
        if (userAgent == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(userAgent.length());
        for (int i = 0; i < userAgent.length(); i++) {
            char c = userAgent.charAt(i);
            out.append((c == '\t' || (c >= 0x20 && c < 0x7f)) ? c : '?');
        }
        return out.toString();
    }
}
