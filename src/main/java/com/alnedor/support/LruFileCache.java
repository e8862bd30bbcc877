package com.alnedor.support;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map of cache key to {@link File}, capped at 50 entries. Evicted entries are
 * moved into {@link ImageLoader#fileRefCache} as soft references.
 */
class LruFileCache extends LinkedHashMap {

    final ImageLoader owner;

    LruFileCache(ImageLoader owner, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry entry) {
        if (size() > 50) {
            ImageLoader.fileRefCache.put((String) entry.getKey(), new SoftReference<File>((File) entry.getValue()));
            return true;
        }
        return false;
    }
}
