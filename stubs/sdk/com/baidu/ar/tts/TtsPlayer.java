// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar.tts;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

/**
 * Speech synthesis. Nothing is heard: an utterance takes 200 ms a character, reported as
 * onTtsStarted then onTtsFinish on the main thread. Stopping reports nothing.
 */
public class TtsPlayer {
    public static final int ERROR_NO_TEXT = 1;
    private static final long MS_PER_CHAR = 200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TTSCallback mCallback;
    private boolean mSpeaking;
    private boolean mPaused;
    private long mRemaining;
    private long mStartedAt;

    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            mSpeaking = false;
            if (mCallback != null) {
                mCallback.onTtsFinish();
            }
        }
    };

    public void setCallback(TTSCallback callback) {
        mCallback = callback;
    }

    /**
     * Speaks params "tts"; "speaker", "speed" and "volume" are accepted and not used.
     */
    public void speak(HashMap<String, Object> params) {
        stop();
        Object text = params.get("tts");
        if (text == null || text.toString().trim().isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onTtsError(ERROR_NO_TEXT);
                    }
                }
            });
            return;
        }
        Log.i("TtsPlayer", "speak: " + text);
        mSpeaking = true;
        mRemaining = text.toString().length() * MS_PER_CHAR;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onTtsStarted();
                }
            }
        });
        mHandler.postDelayed(mFinish, mRemaining);
    }

    public void pause() {
        if (mSpeaking && !mPaused) {
            mHandler.removeCallbacks(mFinish);
            mRemaining -= SystemClock.uptimeMillis() - mStartedAt;
            mPaused = true;
        }
    }

    public void resume() {
        if (mPaused) {
            mPaused = false;
            mStartedAt = SystemClock.uptimeMillis();
            mHandler.postDelayed(mFinish, Math.max(0, mRemaining));
        }
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mSpeaking = false;
        mPaused = false;
    }
}
