/*
 * Turns a URL into a cache key by dropping query segments that start with an underscore and
 * hashing what remains. The static builder is shared, so the method is synchronized.
 */
package com;

public abstract class UrlCacheKeys {
   public static StringBuilder builder = new StringBuilder();

   public static synchronized String buildCacheKey(String url) {
      if (url == null) {
         return "";
      }

      // Example: a/b?_t=5&id=2 splits into a/b, _t=5 and id=2 and is rebuilt as a/b?id=2. If the
      // first part is dropped, the next kept part has no separator before it.
      String[] parts = url.split("[?&]");
      StringBuilder buffer = builder;
      buffer.delete(0, buffer.length());
      boolean first = true;
      boolean hasQuery = false;

      for (String part : parts) {
         // parts starting with an underscore are left out of the key
         if (!part.startsWith("_")) {
            if (first) {
               first = false;
            } else if (hasQuery) {
               builder.append("&");
            } else {
               builder.append("?");
               hasQuery = true;
            }

            builder.append(part);
         }
      }

      // The key is the decimal form of String.hashCode, so different URLs can map to the same key.
      return String.valueOf(builder.toString().hashCode());
   }
}
