/*
 * Shows one class entry passed in the launching Intent and reads its text aloud. The entry's text
 * goes into a scrollable TextView, its cover image is loaded from a URL, and a ClassFragment is
 * placed in a container. Playback is a small state machine built from the play button's tag
 * ("play" or "close") and the isplaying flag. A tap on "play" either starts or resumes speech, a
 * tap on "close" pauses it, and the TTS callbacks put the button back to "play" when speech
 * finishes or fails. onPause pauses only speech that is actually playing and sets isOnPause, so
 * that onResume resumes just that speech.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ar.tts.TTSCallback;
import com.huawei.ardr.ar.pro.module.TtsController;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.entity.InterestingClassInfo;
import com.huawei.ardr.fragment.ClassFragment;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.ToastUtils;
import com.huawei.ardr.view.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ARActivity2 extends BaseActivity {

    private static final int BAIKE_HIDE_IMAGE = 69;

    private static final int REQUEST_CASE = 70;

    @BindView(R.id.tv_class_content)
    TextView mTextView;

    @BindView(R.id.iv_class_image)
    RoundImageView mImageView;//科学班封面小图标

    @BindView(R.id.iv_back)
    ImageView mBackBtn;

    /**
     * Both are filled by initIntent from the InterestingClassInfo extra; mImage is a path that is
     * appended to AppConfigManager.getImagePath() to form the image URL.
     */
    private String mContent,mImage; //科学班碎片的内容、封面小图标

    @BindView(R.id.iv_play_btn)
    ImageView mPlayBtn;

    int current, max;

    /**
     * Reset to exactly mContent in onCreate, and passed to TTSPlaying whenever speech starts from
     * the beginning.
     */
    StringBuilder ttsSb = new StringBuilder();// tts需要播放的内容

    private TtsController ttsControler;//TTS

    private MyHandler mHandler = new MyHandler(this);

    private boolean isPhotoSave = false;

    /**
     * Set true by onTtsStarted or a play tap, and false only on finish or error. It stays true
     * while the user has paused, which is how the next tap picks resume over restart.
     */
    private boolean isplaying = false;

    private ClassFragment mClassFragment;//科学班碎片

    /**
     * Finish and error both reset the button to "play" with isplaying false, so the next tap
     * restarts the text from the beginning through TTSPlaying instead of resuming.
     */
    TTSCallback mTTSCallback = new TTSCallback() {
        @Override
        public void onTtsStarted() {
            isplaying = true;
        }

        @Override
        public void onTtsFinish() {
            LogUtil.i("播放完成");
            isplaying = false;
            mPlayBtn.setTag("play");
            mPlayBtn.setImageResource(R.mipmap.class_play);
        }

        @Override
        public void onTtsError(int errorCode) {
            LogUtil.i("播放异常");
            isplaying = false;
            mPlayBtn.setTag("play");
            mPlayBtn.setImageResource(R.mipmap.class_play);
        }
    };
    /**
     * Holds the activity through a WeakReference, so a delayed message still queued does not keep
     * a finished activity strongly reachable.
     */
    public class MyHandler extends Handler {
        private final WeakReference<ARActivity2> mActivty;
        private MyHandler(ARActivity2 activty) {
            mActivty = new WeakReference<>(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ARActivity2 activity = mActivty.get();
            if (activity != null) {
                switch (msg.what){
                    default:
                        break;
                }
            }

        }
    }

    @OnClick({R.id.iv_back, R.id.iv_play_btn})
    public void onViewClicked(View view) {
        // Taps that isFastClick (from BaseActivity) reports are dropped before any state changes.
        if(isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                ARActivity2.this.finish();
                break;
            case R.id.iv_play_btn:
                LogUtil.i("isplaying:"+isplaying);
                LogUtil.i("mPlayBtn.getTag() :"+mPlayBtn.getTag() );
                // Example: the first tap sees "play" with isplaying false, so it starts from the
                // beginning and the tag becomes "close". The second tap pauses and the tag becomes
                // "play" while isplaying stays true. The third tap therefore resumes rather than
                // restarts.
                if("play".equals(mPlayBtn.getTag())){
                    LogUtil.i("isplaying:"+isplaying);
                    if(isplaying){
                        LogUtil.i(" ttsControler.resume():");
                        ttsControler.resume();
                    }else{
                        LogUtil.i(" TTSPlaying(ttsSb.toString());:");
                        TTSPlaying(ttsSb.toString());
                    }
                    // Set here as well as in onTtsStarted, so onPause sees playing speech right
                    // after the tap.
                    isplaying = true;
                    mPlayBtn.setTag("close");
                    mPlayBtn.setImageResource(R.mipmap.class_stop);
                }else{
                    LogUtil.i(" ttsControler.pause();:");
                    // isplaying is left true on purpose, so that the next play tap resumes instead
                    // of restarting.
                    ttsControler.pause();
                    mPlayBtn.setTag("play");
                    mPlayBtn.setImageResource(R.mipmap.class_play);
                }

                break;
            default:
                break;
        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_ar2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run first because mContent and mImage are used below. It reads the extras without
        // checks, so the Intent must carry an InterestingClassInfo under that key.
        initIntent();
        LogUtil.i("onCreate------");
        // When the layout has no such container, mClassFragment stays null.
        if (findViewById(R.id.bdar_id_fragment_container) != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            mClassFragment = new ClassFragment();
            transaction.replace(R.id.bdar_id_fragment_container, mClassFragment);
            // commitAllowingStateLoss commits even after the state has been saved, instead of
            // throwing.
            transaction.commitAllowingStateLoss();
        }
        // The controller and its callback are ready before any play tap can reach TTSPlaying or
        // pause.
        ttsControler = new TtsController(this);
        ttsControler.setTTSCallback(mTTSCallback);
        mHandler.sendEmptyMessageDelayed(REQUEST_CASE,100);
        // Voice settings shared by every startTts call; TTSPlaying adds the text under the "tts"
        // key.
        speechMap.put("speaker", 0);
        speechMap.put("speed", 2);
        speechMap.put("volume", 9);
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());// 设置文字内容可滚动 
        mTextView.setText(mContent);
        // If mContent is null, StringBuilder.append writes the four characters "null", and that is
        // what would be spoken.
        ttsSb= new StringBuilder();
        ttsSb.append(mContent);
        // Initial tag that onViewClicked and onPause compare against.
        mPlayBtn.setTag("play");
        GlideUtils.getInstance().glideUrlToImage(this, mImageView, AppConfigManager.getImagePath() + mImage);
    }
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("onResume()---"+isplaying);
        // Resumes only speech that this activity paused in onPause, never speech the user paused.
        if(isplaying&&isOnPause) {
            ttsControler.resume();
        }
        isOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("onPause()---"+isplaying);
        // Only speech that is playing ("close" tag) is paused here; speech the user paused stays so.
        if(isplaying&&"close".equals(mPlayBtn.getTag())) {
            // Marks the pause as automatic, so that onResume knows to resume it.
            isOnPause = true;
            ttsControler.pause();
        }
    }
    HashMap<String, Object> speechMap = new HashMap<String, Object>();

    /**
     * Set only by onPause and cleared on every onResume.
     */
    private boolean isOnPause =false;

    /**
     * Stops any current speech first so that two utterances do not overlap, then starts the given
     * text with the shared settings.
     */
    private void TTSPlaying(String tts) {
        ttsControler.stop();
        speechMap.put("tts", tts);// 设置text
        LogUtil.i(" tts");
        ttsControler.startTts(speechMap);
    }
    private String chName;
    private InterestingClassInfo mInterestingClassInfo;
    /**
     * 得到传过来的intent对象
     */
    private Bundle bundle;
    private void initIntent() {
        Intent intent = getIntent();
        bundle = intent.getExtras();
        mInterestingClassInfo = bundle.getParcelable("InterestingClassInfo");
        chName=mInterestingClassInfo.getName();
        mContent = mInterestingClassInfo.getContent();
        mImage=mInterestingClassInfo.getBreviaryImg();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first; the fragment is told afterwards, and mClassFragment is
        // only set when the container existed in onCreate.
        mClassFragment.onFragmentBackPressed();
    }
    /**
     * 加载百科隐藏动画
     */
    private void startBaikeAnimationHide() {
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_baike_hide);
    }

    private void startBaikeAnimationShow() {
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_baike_show);
    }

    @Override
    protected void toast(String msg) {
        ToastUtils.showToast(ARActivity2.this, msg);
    }

    @Override
    protected void toast(int stringId) {
        ToastUtils.showToast(ARActivity2.this, stringId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 按键监听
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i("onKeyDown----------------"+keyCode);
        // Only logs the key code; all handling is left to the superclass.
        return super.onKeyDown(keyCode, event);
    }
}
