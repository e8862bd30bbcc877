/*
 * Counts SoundPool load callbacks on the shared SoundManager and logs each sample's success or
 * failure. Once the count equals the number of sound resources, it calls the listener.
 */
package com.alnedor.tappcard;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final SoundManager manager;
    private final LoadCompleteListener listener;
    
    SoundLoadListener(SoundManager manager, LoadCompleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onLoadComplete(SoundPool sp, int sampleId, int status) {
        // Counted whatever the status, so a failed load still moves the count toward completion.
        this.manager.loadedCount++;
        if (status == 0) {
            ApplicationContext.logTrace("Sound", sampleId + " sound loaded!");
        } else {
            ApplicationContext.logTrace("Sound", sampleId + " sound load failed!");
        }
        // Fires once every sound has reported, and only then, so later callbacks do not fire it
        // again.
        if (this.manager.soundResIds.length == this.manager.loadedCount) {
            listener.onLoadComplete();
        }
    }
}
