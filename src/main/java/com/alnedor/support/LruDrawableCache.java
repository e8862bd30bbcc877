/*
 * Keeps at most 50 drawables in access order. Whenever a put raises the size past 50, the least
 * recently used entry is handed to ImageLoader.drawableCache as a soft reference before this map
 * drops it.
 */
package com.alnedor.support;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

// LRU cache for bitmap drawables; evicted entries move to soft references
class LruDrawableCache extends LinkedHashMap {
    final ImageLoader imageLoaderObject;

    LruDrawableCache(ImageLoader imageLoaderObject, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.imageLoaderObject = imageLoaderObject;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // Example: the 51st put makes the size 51, so the eldest entry moves to the soft tier and
        // the size returns to 50.
        if (size() > 50) {
            ImageLoader.drawableCache.put((String) eldest.getKey(),
                    new SoftReference(eldest.getValue()));
            return true;
        } else {
            return false;
        }
    }
}
