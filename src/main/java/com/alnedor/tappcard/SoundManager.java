/*
 * Keeps one SoundPool with the app's sound resources loaded and plays them by key. loadSounds
 * creates the pool, loads every resource and records its sample id under the key at the same index
 * in soundKeys. SoundLoadListener counts the finished loads in loadedCount and calls the listener
 * when all are in. playSound looks up a key and plays the stored sample, and unloadSounds frees
 * the samples and the pool so a later loadSounds starts over.
 */
package com.alnedor.tappcard;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SoundManager {

    private static SoundManager instance = null;
    private SoundPool soundPool;
    private HashMap soundIds;
    private final int MAX_STREAMS = 9; 
    int loadedCount = 0;
    /**
     * SoundLoadListener reads this array's length for its completion count. Each entry pairs by
     * index with soundKeys, so the two arrays need the same length and order.
     */
    int[] soundResIds = {
        R.raw.sound_start,
        R.raw.sound_finish,
        R.raw.sound_stop,
        R.raw.sound_pause,
        R.raw.sound_start2,
        R.raw.sound_finish2,
        R.raw.sound_pause2,
        R.raw.sound_outside,
        R.raw.sound_return,
        R.raw.sound_login,
        R.raw.sound_payment,
        R.raw.sound_pin,
        R.raw.sound_register,
        R.raw.sound_start3,
        R.raw.sound_finish3
    };
    // keys under which the sounds above are played
    private int[] soundKeys = {
        285212672,
        301989888,
        318767104,
        335544320,
        286261248,
        303038464,
        336592896,
        352321536,
        369098752,
        8,
        603979776,
        16,
        2,
        287309824,
        304087040
    };

    public SoundManager() {
        instance = this;
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * A key with no loaded sample plays nothing. The current music stream volume is passed for
     * both channels.
     */
    public void playSound(Context context, int key) {
        AudioManager audioMgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (soundIds.get(key) != null) {
            soundPool.play((Integer)soundIds.get(key), streamVolume, streamVolume, 1, 0, 1f);
        }
    }

    public boolean loadSounds(LoadCompleteListener listener) {
        boolean result = false;
        if (this.soundPool == null) {
            ApplicationContext.logTrace("Sound", "Sound Loading.............");
            // Reset before any load is queued so SoundLoadListener counts this batch from zero.
            // The listener is attached before the load calls so that no completion callback
            // arrives without it.
            loadedCount = 0;
            this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, listener));
            this.soundIds = new HashMap();
            for (int i = 0; i < soundResIds.length; i++) {
                final int sId = soundPool.load(ApplicationContext.getInstance(), soundResIds[i], 1);
                this.soundIds.put(soundKeys[i], sId);              
            }
            ApplicationContext.logTrace("Sound", "Sound Loaded!");
            // false means loading has only started; SoundLoadListener will call the listener
            // later.
            result = false;
        } else {
            // The pool already exists, so the listener is told at once and true is returned.
            listener.onLoadComplete();
            result = true;
        }
        return result;
    }

    public void unloadSounds() {
        if (this.soundIds != null) {
            ApplicationContext.logTrace("Sound", "Sound unLoading.............");
            Iterator it = soundIds.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry e = (Map.Entry)it.next();
                soundPool.unload(((Integer)e.getValue()).intValue());
            }
            soundIds.clear();
            soundIds = null;
        }
        // Both fields end null, so the next loadSounds builds a new pool and reloads every sound.
        if (this.soundPool != null) {
            soundPool.release();
            this.soundPool = null;
        }
        ApplicationContext.logTrace("Sound", "Sound unLoaded!");
    }

}
