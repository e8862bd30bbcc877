/*
 * Runnable that, when run, clears the owning ImageLoader's caches by calling its clearCaches
 * method.
 */
package com.alnedor.support;

class CacheCleanupTask implements Runnable {

    final ImageLoader owner;

    CacheCleanupTask(ImageLoader owner) {
        this.owner = owner;
    }

    public void run() {
        owner.clearCaches();
    }
}
