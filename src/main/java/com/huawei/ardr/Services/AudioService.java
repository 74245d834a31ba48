/*
 * Plays one asset as looping background audio while the service is started; the service cannot be
 * bound. A null mPlayer means nothing is loaded, so repeated start requests leave playback alone
 * and a failed start can be retried.
 */
package com.huawei.ardr.Services;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.huawei.ardr.utils.LogUtil;

/**
 * Background music: loops assets/bgm.mp3 while the service is started.
 */
public class AudioService extends Service {

    private MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started again on every resume; keeps playing if already started.
        if (mPlayer == null) {
            try {
                AssetFileDescriptor afd = getAssets().openFd("bgm.mp3");
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The player keeps its own copy of the descriptor, so closing it right after
                // setDataSource does not stop playback.
                afd.close();
                mPlayer.setLooping(true);
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                LogUtil.e("AudioService " + e.getMessage());
                // Resets mPlayer to null so the next start request tries again.
                release();
            }
        }
        // If the system kills the process, the service is not recreated until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
