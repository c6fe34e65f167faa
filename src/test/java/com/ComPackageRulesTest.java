/*
 * Checks UrlCacheKeys.buildCacheKey. Query parts whose names start with an underscore are dropped,
 * the key is the hash code of what remains as a string, a changed value changes the key, and null
 * gives an empty key.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ComPackageRulesTest {

    @Test
    public void cacheKeyLeavesOutPartsStartingWithUnderscore() {
        assertEquals(UrlCacheKeys.buildCacheKey("http://h/a?b=2"), UrlCacheKeys.buildCacheKey("http://h/a?_t=1&b=2"));
        assertEquals(String.valueOf("http://h/a?id=7&b=2".hashCode()),
                UrlCacheKeys.buildCacheKey("http://h/a?_=5&id=7&_x=1&b=2"));
        assertNotEquals(UrlCacheKeys.buildCacheKey("http://h/a?b=2"), UrlCacheKeys.buildCacheKey("http://h/a?b=3"));
        assertEquals("", UrlCacheKeys.buildCacheKey(null));
    }
}
