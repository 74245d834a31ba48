/*
 * Loads asset files into one SoundPool and remembers each sound id by file name. Playing and
 * stopping go through that map and the last stream id. After release() the pool cannot be used
 * again.
 */
package com.huawei.ardr.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Short sounds from the assets: load them first, then play them by file name.
 */
public class SoundPoolUtils {
    private final Context mContext;
    /**
     * At most 4 streams play at once on the music stream, and the pool is created when the object
     * is constructed.
     */
    private final SoundPool mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    private final Map<String, Integer> mSoundIds = new HashMap<>();
    /** The stream last played, which stop() stops. */
    private int mStreamId;

    public SoundPoolUtils(Context context) {
        mContext = context;
    }

    public void prestrainAssets(String[] names) {
        for (String name : names) {
            try {
                AssetFileDescriptor afd = mContext.getAssets().openFd(name);
                // load returns at once and decodes in the background, so playing a sound right
                // after loading may produce nothing until decoding ends.
                mSoundIds.put(name, mSoundPool.load(afd, 1));
                afd.close();
            } catch (IOException e) {
                // A file that fails to open is skipped and logged, so the later names still load.
                LogUtil.w("sound not loaded: " + name + " " + e);
            }
        }
    }

    /** Plays a sound loaded by prestrainAssets. */
    public void playAssets(String name) {
        // Names that were never loaded, or that failed to load, give null here and play nothing.
        Integer soundId = mSoundIds.get(name);
        if (soundId != null) {
            // play returns 0 on failure, and stop() treats 0 as nothing to stop.
            mStreamId = mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void stop() {
        if (mStreamId != 0) {
            mSoundPool.stop(mStreamId);
            mStreamId = 0;
        }
    }

    public void release() {
        mSoundPool.release();
    }
}
