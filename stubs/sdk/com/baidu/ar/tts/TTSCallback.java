// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar.tts;

/**
 * Speech synthesis events, delivered on the main thread.
 */
public interface TTSCallback {
    void onTtsStarted();

    void onTtsFinish();

    void onTtsError(int errorCode);
}
