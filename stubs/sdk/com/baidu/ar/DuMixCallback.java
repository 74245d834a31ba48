// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar;

import com.baidu.ar.bean.ARResource;

import java.util.HashMap;

/**
 * What the engine reports to the app. ARController calls it on the main thread.
 */
public interface DuMixCallback {
    void onStateChange(int state, Object payload);

    void onLuaMessage(HashMap<String, Object> params);

    void onStateError(int errorCode, String message);

    void onSetup(boolean isSuccess);

    void onCaseChange(boolean isChange);

    void onCaseCreated(ARResource resource);

    void onPause(boolean isSuccess);

    void onResume(boolean isSuccess);

    void onReset(boolean isSuccess);

    void onRelease(boolean isSuccess);
}
