// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar.speech.listener;

/**
 * Speech recognition results. Status 4 (final) and 6 (partial) carry the text; 2 ends listening and
 * 3 ends it on a network error.
 */
public interface SpeechRecogListener {
    void onSpeechRecog(int status, String result);
}
