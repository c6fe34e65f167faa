/*
 * Shared constants loaded once when the class initializes. Each count, size, timeout and depth
 * value is the default of its option's companion. Tag strings are parsed into lists here.
 */
package com;

import java.util.List;

public abstract class CommonConstantsKt {

    public static final List EMPTY_TAGS;
    public static final int defaultCount;
    public static final int maxDepth;
    public static final int pageSize;
    public static final int secondaryCount;
    public static final long timeoutMillis;

    static {
        List emptyTags;
        // One shared empty list, returned for every null tag string.
        emptyTags = Lists.empty();
        EMPTY_TAGS = emptyTags;
        // Each default is read a single time, so later changes to the option defaults are not
        // seen.
        defaultCount = DefaultCountOption.Companion.defaultValue();
        secondaryCount = SecondaryCountOption.Companion.defaultValue();
        pageSize = PageSizeOption.Companion.defaultValue();
        timeoutMillis = TimeoutOption.Companion.defaultValue();
        maxDepth = MaxDepthOption.Companion.defaultValue();
    }

    public static final int getDefaultCount() {
        return defaultCount;
    }

    public static final List getEmptyTags() {
        return EMPTY_TAGS;
    }

    public static final int getMaxDepth() {
        return maxDepth;
    }

    public static final int getSecondaryCount() {
        return secondaryCount;
    }

    public static final List parseTags(String str) {
        // A null string returns EMPTY_TAGS itself, not a new empty list.
        if (str == null) {
            return EMPTY_TAGS;
        }
        return new TagParser().parse(str).toList();
    }
}
