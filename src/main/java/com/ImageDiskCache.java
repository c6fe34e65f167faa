/*
 * Builds one Coil DiskCache lazily in an image_cache folder under the context's cache directory
 * and then reuses it. The static field keeps it for later calls, and the synchronized getter makes
 * concurrent first calls through instance build it only once.
 */
package com;

import android.content.Context;

import coil.disk.DiskCache;

public final class ImageDiskCache {
   public static final ImageDiskCache instance = new ImageDiskCache();
   public static DiskCache diskCache;

   public final synchronized DiskCache getDiskCache(Context context) {
      DiskCache cache = diskCache;
      if (cache == null) {
         cache = new DiskCache.Builder().directory(FileExtensions.resolve(ContextDirs.safeCacheDir(context), "image_cache")).build();
         diskCache = cache;
      }

      return cache;
   }
}
