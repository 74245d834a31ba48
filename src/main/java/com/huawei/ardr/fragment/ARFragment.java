/*
 * Starts the shared AR engine on the example passed in the arguments when its view is built,
 * pauses and resumes it with the fragment, and releases it with the view. Prompt buttons call back
 * through PromptCallback. Recording and pictures go to the engine with new file paths, while
 * picture results and closing the product panel go on to the host activity through
 * onClickListener.
 */
package com.huawei.ardr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.ar.ARController;
import com.huawei.ardr.R;
import com.huawei.ardr.ar.pro.callback.PromptCallback;
import com.huawei.ardr.ar.pro.ui.Prompt;
import com.huawei.ardr.ar.pro.view.ARControllerManager;
import com.huawei.ardr.constant.PreferenceKeyConstant;
import com.huawei.ardr.constant.UMengEventId;
import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * The AR camera view with its controls (Prompt). It runs the AR engine on the case of the
 * "ArExampleInfo" argument and relays pictures and the product panel to the activity.
 */
public class ARFragment extends Fragment implements PromptCallback {

    /** Implemented by the activity that holds this fragment. */
    public interface onClickListener {
        /**
         * Receives the engine's result flag and path unchanged.
         */
        void onTackPicture(boolean result, String path);

        void closeCommotidy();
    }

    /**
     * Set in onAttach; mPrompt and mARController are set in onCreateView, so both exist before
     * onResume uses them.
     */
    private onClickListener mListener;
    private Prompt mPrompt;
    private ARController mARController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement onClickListener, or this cast throws ClassCastException
        // on attach.
        mListener = (onClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ar, container, false);
        // The arguments must hold a Parcelable under "ArExampleInfo"; without it, info is null and
        // the calls below throw.
        ArExampleInfo info = getArguments().getParcelable("ArExampleInfo");
        mPrompt = (Prompt) view.findViewById(R.id.ar_prompt);
        mPrompt.setPromptCallback(this);
        // The speech button shows only for an example with a voice command, which is its hint.
        if (!TextUtils.isEmpty(info.getVoiceOrder())) {
            mPrompt.setToastText(info.getVoiceOrder());
        }
        mARController = ARControllerManager.getInstance(getContext()).getArController();
        // The engine is the app-wide one from ARControllerManager, and the Prompt's callback is
        // what it reports to.
        mARController.startAR(info.getArKey(), mPrompt.getDuMixCallback());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mARController.resumeAR();
    }

    @Override
    public void onPause() {
        mPrompt.pause();
        mARController.pauseAR();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releasing here, with the view rather than in onDestroy, frees the engine as soon as the
        // layout goes, for example when the fragment is replaced.
        release();
        super.onDestroyView();
    }

    /** The activity is closing: the camera is let go at once. */
    public void onFragmentBackPressed() {
        // Runs the same release as onDestroyView, so the engine is freed without waiting for the
        // view to go.
        release();
    }

    private void release() {
        mARController.releaseAR();
        mPrompt.release();
    }

    public void getCommodityLaout(boolean open) {
        mPrompt.getCommodityLaout(open);
    }

    public boolean isRecording() {
        return mPrompt.isRecording();
    }

    @Override
    public void onBackPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void closeCommodity() {
        mListener.closeCommotidy();
    }

    @Override
    public void onStartRecord() {
        MobclickAgent.onEvent(getContext(), UMengEventId.RECORD_A_VIDEO_ID);
        // The second event is sent only when the setting manager reports a first run for the
        // recording key.
        if (SettingManager.getInstance().isFirstRun(PreferenceKeyConstant.FIRST_RECORD_A_VIDEO_KEY)) {
            MobclickAgent.onEvent(getContext(), UMengEventId.FIRST_RECORD_A_VIDEO_ID);
        }
        mARController.startRecord(newFile(Environment.DIRECTORY_MOVIES, ".mp4"));
    }

    @Override
    public void onStopRecord() {
        mARController.stopRecord();
    }

    @Override
    public void onTackPicture() {
        MobclickAgent.onEvent(getContext(), UMengEventId.TAKE_A_PICTURE_ID);
        if (SettingManager.getInstance().isFirstRun(PreferenceKeyConstant.FIRST_TAKE_A_PICTURE_KEY)) {
            MobclickAgent.onEvent(getContext(), UMengEventId.FIRST_TAKE_A_PICTURE_ID);
        }
        mARController.takePicture(newFile(Environment.DIRECTORY_PICTURES, ".jpg"), new ARController.PictureCallback() {
            @Override
            public void onPictureTaken(boolean result, String path) {
                mListener.onTackPicture(result, path);
            }
        });
    }

    @Override
    public void onChangeCase(String arKey) {
        LogUtil.i("onChangeCase " + arKey);
        mARController.switchCase(arKey);
    }

    /** A new file in the app's own storage. */
    private String newFile(String type, String suffix) {
        // getExternalFilesDir returns null when shared storage is not available, so the internal
        // files directory is the fallback.
        File dir = getContext().getExternalFilesDir(type);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        // Names take the form ar_<millis><suffix> and are unique only to the millisecond, so two
        // calls within the same millisecond get the same path.
        return new File(dir, "ar_" + System.currentTimeMillis() + suffix).getAbsolutePath();
    }
}
