/*
 * A RelativeLayout overlay holds the AR screen's back, photo, record and voice buttons and a tip
 * line, and it also serves as the AR SDK's DuMixCallback. Construction inflates the layout, takes
 * the shared ARController, and builds a Module wired to the speech listener and the plugin
 * container. Button taps and record-button status changes go to the PromptCallback the host sets,
 * and SDK state codes become tip text or toasts. Recognised case keys are passed on through
 * onChangeCase. Voice mode runs two Timers: a 200 ms animation tick that stops itself after 50
 * ticks, and a one-shot 2 s timer that hides the hint text.
 */
package com.huawei.ardr.ar.pro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ar.ARController;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.base.RequestController;
import com.baidu.ar.bean.ARResource;
import com.baidu.ar.bean.BrowserBean;
import com.baidu.ar.bean.TrackRes;
import com.baidu.ar.speech.listener.SpeechRecogListener;
import com.baidu.ar.util.Res;
import com.baidu.ar.util.UiThreadUtil;
import com.baidu.baiduarsdk.util.MsgParamsUtil;
import com.huawei.ardr.ArApplication;
import com.huawei.ardr.R;
import com.huawei.ardr.ar.pro.callback.PromptCallback;
import com.huawei.ardr.ar.pro.module.Module;
import com.huawei.ardr.ar.pro.view.ARControllerManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.ToastUtils;
import com.huawei.ardr.view.CircleButtonView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音，拍摄，录制和  提示 的布局
 */
public class Prompt extends RelativeLayout implements View.OnClickListener, DuMixCallback {
	public static final String TAG = "PromptView";

	// 返回按钮
	private ImageView mIconBack;

	// 录制按钮
	private CircleButtonView recordBtn;

	private ImageView ptoto_btn;

	private ImageView pic_btn;

	private ImageView doing_btn;

	private ImageView speech_btn;

	private TextView speechToast;
	// 顶部拍摄提示布局
	private TextView mDumixCallbackTips;

	private ARController mARController;

	// 平台回调
	private DuMixCallback mDuMixCallback;

	// 自定义回调
	private PromptCallback mPromptCallback;

	private Module mModule;

	private RelativeLayout mPluginContainer;

	// 是否正在录制
	private boolean isRecording = false;
	/**
	 * Case key from the last recognition success (codes 2503 and 2106), forwarded to the callback.
	 */
	private String arKey;
	private Timer speechTimer;
	/**
	 * Animation frame for the next voice tick, cycling 0, 1, 2.
	 */
	private int index =0;
	private TimerTask speechTtask;
	/**
	 * Ticks since startVoice, reset there and checked against 50 on the UI thread.
	 */
	private int count =0;
	/**
	 * Set through getCommodityLaout; while true, each bottom-button tap asks the callback to close
	 * the commodity panel first.
	 */
	private boolean commdityIsopen = false;
	private int btn_falg=0;
	private Timer hintTimer;
	private TimerTask hintTask;
	/**
	 * Trimmed hint text shown while listening; when it is empty the voice button is hidden.
	 */
	private String toastText="";

	/**
	 * Cleared by setPromptFlag; gates the auth-failure toast for states 1111 and 9006.
	 */
	private boolean showAuthFailToast=true;//设置提示标志

	public Prompt(Context context) {
		super(context);
		init(context);
	}

	public Prompt(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Prompt(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * 实例化视图
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// The controller is fetched before initView, because the Module built there is constructed
		// with it.
		mARController = ARControllerManager.getInstance(context).getArController();
		LayoutInflater.from(context).inflate(R.layout.bdar_layout_prompt, this);
		initView();
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		recordBtn = (CircleButtonView) findViewById(R.id.cbv_record_btn);
		recordBtn.setOnRecordListener(new CircleButtonView.OnRecordListener() {
			@Override
			public void onStatusChange(int status) {
				// Status 1 starts recording through the callback, and 3 stops it. Status 2 only
				// clears the flag, so no onStopRecord is sent for it.
				switch (status) {
				case 1:// 开始
					isRecording = true;
					Prompt.this.onStratRecordButtonClick();// 开始
					break;
				case 2:
					isRecording = false;
					break;
				case 3:// 结束
					onStopRecordButtonClick();
					isRecording = false;
					break;
				}
			}
		});
		mIconBack = (ImageView) findViewById(R.id.bdar_titlebar_back);
		mIconBack.setOnClickListener(this);
		ptoto_btn = (ImageView) findViewById(R.id.ptoto_btn);
		ptoto_btn.setOnClickListener(this);
		pic_btn = (ImageView) findViewById(R.id.record_btn);
		pic_btn.setOnClickListener(this);
		doing_btn = (ImageView) findViewById(R.id.doing_btn);
		doing_btn.setOnClickListener(this);
		speech_btn = (ImageView) findViewById(R.id.test_speech_btn);
		// The tag holds the voice state: "close" at first, "start" while listening, "stop"
		// afterwards. onClick tests only for "start", so "close" and "stop" both begin listening.
		speech_btn.setTag("close");
		speech_btn.setOnClickListener(this);
		speech_btn.setImageResource(R.mipmap.speech_close);
		speechToast = (TextView) findViewById(R.id.speech_toast);
		mDumixCallbackTips = (TextView) findViewById(R.id.bdar_titlebar_tips);
		mPluginContainer = (RelativeLayout) findViewById(R.id.bdar_id_plugin_container);

		// Returned by getDuMixCallback until release() clears it.
		mDuMixCallback = this;

		// Recognition results come back through speechRecogListener, which hands text back to this
		// Module through parseResult.
		mModule = new Module(getContext(), mARController);
		mModule.setSpeechRecogListener(speechRecogListener);
		mModule.setSpeechControler();
		mModule.setPluginContainer(mPluginContainer);
	}

	public DuMixCallback getDuMixCallback() {
		return mDuMixCallback;
	}

	/**
	 * 对外提供回调
	 *
	 * @param callback
	 */
	public void setPromptCallback(PromptCallback callback) {
		this.mPromptCallback = callback;
	}
	public void setPromptFlag(){//设置授权失败提示标志
        this.showAuthFailToast =false;
    }

	/**
	 * 设置toast文案
	 * @param toast
	 */
	public void setToastText(String toast){
		LogUtil.i("toastText:" + toast);
		// Whitespace-only text trims to empty, so showSpeech hides the button.
		this.toastText = toast.trim();
		showSpeech();
	}

	/**
	 * 根据toast文案展示语音按钮
	 */
	private void showSpeech() {
		if(toastText==null||toastText.isEmpty()){
			speech_btn.setVisibility(GONE);
		}else{
			speech_btn.setVisibility(VISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bdar_titlebar_back) {// 返回按钮
			// Leaving is refused while recording; otherwise voice is stopped before the callback
			// handles the back action.
			if (isRecording) {
				ToastUtils.showToast(getContext(), "正在录像，请先停止录像");
			} else {
				mModule.stopVoice();
				if (mPromptCallback != null) {
					mPromptCallback.onBackPressed();
				}
			}

		} else if (id == R.id.doing_btn) {// 拍照按钮
			closeCommodity();
			onTackPictureButtonClick();

		} else if (id == R.id.ptoto_btn) {
			closeCommodity();
			// Switching to photo mode while recording shows a toast, but switching to record mode
			// while recording is silently ignored.
			if (isRecording) {
				Toast.makeText(getContext(), "正在录像，请停止录像", Toast.LENGTH_SHORT).show();
			} else {
				changeView(0);
			}
		} else if (id == R.id.record_btn) {
			closeCommodity();
			if (!isRecording) {
				changeView(1);
			}
		} else if (id == R.id.test_speech_btn) {
			closeCommodity();
			LogUtil.e("mSpeechButton2.getTag()" + speech_btn.getTag());
			// If the tag is "start", a tap stops listening and sets the tag to "stop". Otherwise
			// it logs analytics and starts listening, setting the tag to "start".
			if ("start".equals(speech_btn.getTag())) {
				mModule.stopVoice();
				stopVoiceStatus(0);
			} else {
				MobclickAgent.onEvent(ArApplication.getInstance(), "speech_start");
				// The extra first-use event is sent only when SettingManager reports a first run
				// for the "firstClickSpeech" key.
				if (SettingManager.getInstance().isFirstRun("firstClickSpeech")) {
					MobclickAgent.onEvent(ArApplication.getInstance(), "firstSpeechStart");
				}
				mModule.startVoice();
				startVoiceStatus();
			}

		}
	}

	/**
	 * 关闭商品库
	 */
	private void closeCommodity() {
		if(commdityIsopen&&mPromptCallback!=null){
			mPromptCallback.closeCommodity();
		}
	}

	/**
	 * 拍照和录像切换
	 * @param btn_falg
	 */
	private void changeView(int btn_falg) {
		// 0 shows the photo shutter and hides the record button, 1 shows the record button and
		// makes the shutter INVISIBLE so it keeps its space, and any other value changes nothing.
		switch (btn_falg){
			case 0://正在拍照
				ptoto_btn.setImageResource(R.mipmap.ar_photo_open_image);
				pic_btn.setImageResource(R.mipmap.ar_record_close_image);
				recordBtn.setVisibility(View.GONE);
				doing_btn.setVisibility(View.VISIBLE);
				break;
			case 1://录像按下钮
				ptoto_btn.setImageResource(R.mipmap.ar_photo_close_image);
				pic_btn.setImageResource(R.mipmap.ar_record_open_image);
				recordBtn.setVisibility(View.VISIBLE);
				doing_btn.setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * 录制开始按钮
	 *
	 */
	private void onStratRecordButtonClick() {
		// This and the next two helpers call mPromptCallback directly, so it must be set before
		// the buttons are used.
		mPromptCallback.onStartRecord();
	}

	/**
	 * 录制结束按钮
	 *
	 */
	private void onStopRecordButtonClick() {
		mPromptCallback.onStopRecord();
	}

	/**
	 * 拍照按钮
	 *
	 */
	private void onTackPictureButtonClick() {
		mPromptCallback.onTackPicture();
	}


	/**
	 * 控件释放
	 */
	public void release() {
		LogUtil.e(" release()---");
		// The Module is released first, and then both timers are cancelled so that no tick or hide
		// task reaches views after release.
		mModule.onRelease();
		// The hide and listening timers end with the view.
		if (hintTimer != null) {
			hintTimer.cancel();
		}
		if (speechTimer != null) {
			speechTimer.cancel();
		}
		// 释放回调
		mDuMixCallback = null;
		mPromptCallback = null;
	}

	/**
	 * 平台状态回调
	 */
	@Override
	public void onStateChange(int state, Object object) {
		LogUtil.e("onStateChange, state = " + state + " msg = " + object);

		// Most known states only write text into the tip line through showToast; unlisted codes
		// are ignored.
		switch (state) {
		case 1111:// 授权失败

			// The toast is posted through UiThreadUtil, in the same way showToast posts the tip
			// text.
			UiThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.i(""+showAuthFailToast);
					if(showAuthFailToast) {
						Toast.makeText(Prompt.this.getContext(), Prompt.this.getContext().getText(R.string.auth_fail), Toast.LENGTH_SHORT).show();
					}
				}
			});

			break;


		case 2501:
			BrowserBean browserBean = (BrowserBean) object;
			browserBean.getUrl();
			browserBean.getType();
			break;
		case 2503:
			// For example, local recognition of key "k" stores "k", calls onChangeCase("k") and
			// shows " 本地识图成功.切换CASE: k".
			arKey = (String) object;
			mPromptCallback.onChangeCase(arKey);
			showToast(" 本地识图成功.切换CASE: " + arKey);
			break;
		case 2106:
			arKey = (String) object;
			mPromptCallback.onChangeCase(arKey);
			showToast(" 云端识图成功.切换CASE: " + arKey);
			break;
		case 1806:
			showToast(" 本地识图初始化成功，请对准扫描图");
			break;
		case 1807:
			showToast(" 云端识图初始化成功，请对准扫描图");
			break;
		case 2300:
			hideScanView();
			break;
		case 2511:
			showToast(" 网络未连接");
			break;
		case 2504:
			// The SDK hands over a RequestController; it is started here, and a null one is
			// skipped.
			RequestController mRequestController = (RequestController) object;
			if (mRequestController != null) {
				mRequestController.startRequest();
			}
			break;
		case 1401:
			showToast("识图AR错误消息");
			break;
		case 1402:
			showToast("识图AR网络错误");
			break;
		case 1403:
			showToast("云端识图AR错误消息");
			break;
		case 2000:
			showToast(" 截图成功");
			break;
		case 2001:
			showToast(" 录制成功");
			break;
		case 40001:
			TrackRes res = (TrackRes) object;
			break;
		case 1809:
			showToast(" track 模型显示");
			break;
		case 1810:
			showToast(" slam 模型消失");
			break;
		case 1811:
			showToast(" imu 模型消失");
			break;
		case 1812:
			showToast(" 2D算法跟踪丢失 ");
			break;
		case 1814:
			showToast(" 跟踪距离过远 ");
			break;
		case 1815:
			showToast(" 跟踪距离过近 ");
			break;
		case 1813:
			// Successful 2D tracking hides the scan view before the tip is updated.
			hideScanView();
			showToast(" 2D算法跟踪成功 ");
			break;
		case 9006:
			UiThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.i(""+showAuthFailToast);
					if(showAuthFailToast) {
						Toast.makeText(Prompt.this.getContext(), Prompt.this.getContext().getText(R.string.auth_fail), Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case 30001:// 硬件不支持
			UiThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Prompt.this.getContext(), "哎呦，机型硬件不支持", Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case 4203: // json 解析失败
			// These tips are looked up by resource name through Res.
			showToast(Res.getString("bdar_error_json_parser"));
			break;
		case 4202: // 解压失败
			showToast(Res.getString("bdar_error_unzip"));
			break;
		case 2104: // 扫描模型的显示和消失
			// The object is a Boolean; only false, meaning the model disappeared, brings the scan
			// view back, and true does nothing.
			boolean modelShowing = (Boolean) object;
			if (!modelShowing) {
				showScanView();
			}
			break;
		}

	}

	@Override
	public void onLuaMessage(HashMap<String, Object> params) {
		// The id is read with a default of -1 for logging only; the whole map goes to the Module.
		int functionIndex = MsgParamsUtil.obj2Int(params.get("id"), -1);
		LogUtil.e("onLuaMessage--------id:" + functionIndex);
		mModule.parseLuaMessage(params);

	}

	@Override
	public void onStateError(int errorCode, String message) {
	}

	@Override
	public void onSetup(boolean isSuccess) {
		Log.e(TAG, "onStateChange, state =  onSetup " );
	}

	@Override
	public void onCaseChange(boolean isChange) {
		Log.e(TAG, "onStateChange, state =  onCaseChange " );
	}

	@Override
	public void onCaseCreated(ARResource mArResource) {
		Log.e(TAG, "onStateChange, state =  onCaseCreated " );
	}

	@Override
	public void onPause(boolean isSuccess) {
		// SDK pause and resume are passed to the Module, and the success flag is ignored.
		mModule.onPause();
	}

	@Override
	public void onResume(boolean isSuccess) {
		mModule.onResume();
	}

	@Override
	public void onReset(boolean isSuccess) {
	}

	@Override
	public void onRelease(boolean isSuccess) {
	}

	/**
	 * 控件暂停
	 */
	public void pause() {
		LogUtil.i(" pause() ");
		// Voice is stopped before the Module pauses, but the button tag and the animation timer
		// are left as they are.
		mModule.stopVoice();
		mModule.onPause();
	}

	/**
	 * 控件继续
	 */
	public void resume() {
		mModule.onResume();
	}

	/**
	 * SDK的提示消息
	 *
	 * @param str
	 */
	private void showToast(final String str) {
		// Despite its name, this writes into the tip TextView rather than a Toast, and the post to
		// the UI thread lets SDK and timer threads call it.
		LogUtil.i("界面提示信息:" + str);
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDumixCallbackTips.setText(str);
			}
		});
	}

	/**
	 * These two scan-view hooks are empty here and are called on states 2104, 2300 and 1813, so a
	 * subclass can override them.
	 */
	protected void showScanView() {
	}

	protected void hideScanView() {
	}

	private void startVoiceStatus() {
		LogUtil.i(" startVoiceStatus()--------");
		// The tag must be "start" before the animation ticks run, or the first tick takes the else
		// branch and cancels the timer.
		speech_btn.setTag("start");
		startVoice();
		restartHintTimer();
		speechToast.setText(toastText);
		speechToast.setVisibility(VISIBLE);
	}

	private void stopVoiceStatus(int stausCode) {
		LogUtil.i("stopVoiceStatus()----------");
		// Code 3 also shows a network message; every other code only resets the tag and icon.
		speech_btn.setTag("stop");
		speech_btn.setImageResource(R.mipmap.speech_close);
		if (stausCode == 3) {
			speechToast.setText("网络不稳定，不能识别语音");
			speechToast.setVisibility(VISIBLE);
		}

	}

	SpeechRecogListener speechRecogListener = new SpeechRecogListener() {
		@Override
		public void onSpeechRecog(final int stausCode, final String result) {
			LogUtil.i("status:" + stausCode + "  result" + result);
			// Codes 6 and 4 carry recognised text, which is shown and parsed; codes 2 and 3 end
			// listening.
			if(stausCode==6 || stausCode ==4) {
				showToast(result);
				mModule.parseResult(result);
			}
			if (stausCode == 2 || stausCode == 3) {
				stopVoiceStatus(stausCode);
            }
		}
	};

	public void startVoice() {
		// Ticks begin after 100 ms and repeat every 200 ms, so the 51st tick, at 100 + 50 × 200 =
		// 10,100 ms, ends the animation.
		count = 0;
		if(speechTimer==null){
			speechTimer = new Timer();
		}
		speechTtask =null;
		speechTtask = new TimerTask() {
			@Override
			public void run() {
				LogUtil.i(" startVoiceStatus(index);");
				// The index is read on the timer thread and passed by value, so each tick shows
				// the frame that was current when it fired.
				startVoiceStatus(index);
			}
		};
		speechTimer.schedule(speechTtask,100,200);
	}

	private void restartHintTimer() {
		// A cancelled java.util.Timer cannot schedule again, so a fresh Timer replaces it, and the
		// restart drops any pending hide.
		if(hintTimer==null){
			hintTimer = new Timer();
		}else{
			hintTimer.cancel();
			hintTimer=null;
			hintTimer = new Timer();
		}
		hintTask =null;
		hintTask = new TimerTask() {
			@Override
			public void run() {
				hideToast();
			}
		};
		// One-shot: the hint hides 2000 ms after listening starts.
		hintTimer.schedule(hintTask,2000);
	}

	private void hideToast() {
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				speechToast.setVisibility(GONE);
			}
		});
	}

	private void startVoiceStatus(final int frame) {
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The count is raised and checked here on the UI thread only, so a reset is never
				// lost to a tick. After 50 ticks the timer is dropped and the button returns to the
				// stopped state, even if recognition never reported an end.
				count = count+1;
				if(count>50){
					speechTimer.cancel();
					speechTimer =null;
					speechTtask = null;
					count = 0;
					stopVoiceStatus(0);
				}else if("start".equals(speech_btn.getTag())){
					// The frame cycle is 0 → image 1 (index becomes 1), 1 → image 2 (index 2), 2 →
					// image 3 (index back to 0).
					switch (frame){
						case 0:
							speech_btn.setImageResource(R.mipmap.speech_start1);
							index = index+1;
							break;
						case 1:
							speech_btn.setImageResource(R.mipmap.speech_start2);
							index = index+1;
							break;
						case 2:
							speech_btn.setImageResource(R.mipmap.speech_start3);
							index = 0;
							break;

						default:
							break;
					}
				}else{
					// Ticks queued before the cancel arrive after speechTimer was cleared.
					if (speechTimer != null) {
						speechTimer.cancel();
					}
					speechTimer =null;
					speechTtask = null;
				}
			}
		});
	}


	public boolean isRecording(){
		return isRecording;
	}

	/**
	 * Despite its name, this only stores the commodity panel state that closeCommodity reads.
	 */
	public void getCommodityLaout(boolean commdityIsopen) {
		this.commdityIsopen= commdityIsopen;
	}
}
