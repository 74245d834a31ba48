package com.huawei.ardr.ar.pro.module;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.ar.ARController;
import com.baidu.ar.speech.listener.SpeechRecogListener;
import com.baidu.baiduarsdk.util.MsgParamsUtil;
import com.huawei.ardr.utils.LogUtil;

import java.util.HashMap;

/**
 * Speech input and the messages between the app and the running case's script.
 */
public class Module {
    /** Id of the message that carries a recognised sentence to the case. */
    public static final int MSG_SPEECH = 1;

    private final ARController mARController;
    private SpeechRecogListener mSpeechRecogListener;
    private RelativeLayout mPluginContainer;

    public Module(Context context, ARController controller) {
        mARController = controller;
    }

    public void setSpeechRecogListener(SpeechRecogListener listener) {
        mSpeechRecogListener = listener;
    }

    /** Lets the engine's speech recognition report to the listener set before. */
    public void setSpeechControler() {
        mARController.setSpeechRecogListener(mSpeechRecogListener);
    }

    /** Where a case's own views go. */
    public void setPluginContainer(RelativeLayout container) {
        mPluginContainer = container;
    }

    public void startVoice() {
        mARController.startVoice();
    }

    public void stopVoice() {
        mARController.stopVoice();
    }

    /** Passes a recognised sentence on to the case. */
    public void parseResult(String result) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("id", MSG_SPEECH);
        message.put("text", result);
        mARController.sendMessage2Lua(message);
    }

    public void parseLuaMessage(HashMap<String, Object> params) {
        int id = MsgParamsUtil.obj2Int(params.get("id"), -1);
        if (id == MSG_SPEECH) {
            LogUtil.i("case heard: " + params.get("text"));
        } else {
            LogUtil.i("case message " + id + ": " + params);
        }
    }

    public void onPause() {
        stopVoice();
    }

    /** Listening starts again only from the speech button. */
    public void onResume() {
    }

    public void onRelease() {
        stopVoice();
        mARController.setSpeechRecogListener(null);
        if (mPluginContainer != null) {
            mPluginContainer.removeAllViews();
        }
    }
}
