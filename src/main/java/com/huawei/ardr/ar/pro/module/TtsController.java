package com.huawei.ardr.ar.pro.module;

import android.content.Context;

import com.baidu.ar.tts.TTSCallback;
import com.baidu.ar.tts.TtsPlayer;

import java.util.HashMap;

/**
 * Reads text aloud for one screen. startTts takes "tts" (the text), "speaker", "speed" and "volume".
 */
public class TtsController {
    private final TtsPlayer mPlayer = new TtsPlayer();

    public TtsController(Context context) {
    }

    public void setTTSCallback(TTSCallback callback) {
        mPlayer.setCallback(callback);
    }

    public void startTts(HashMap<String, Object> params) {
        mPlayer.speak(params);
    }

    public void stop() {
        mPlayer.stop();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void resume() {
        mPlayer.resume();
    }
}
