/*
 * Runs the screen around an AR scene fragment for one example: it shows the example's names, reads
 * an introduction and three feature texts aloud, and offers a two-option quiz, a recommended-goods
 * strip, and a photo share panel. onCreate reads the launch extras first, because the fragment
 * arguments, the labels and the speech text all come from them, and only then builds the views. A
 * handler message sent shortly after start fetches the quiz list and the recommendations, whose
 * callbacks fill mSubjectInfoList and mList. Speech goes through one controller and one shared
 * parameter map, and playingFlag and localFlag let a second tap on the item now being read stop
 * it. Sign-in, a correct answer and a finished share each report a score change by a type id.
 */
package com.huawei.ardr;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ar.tts.TTSCallback;
import com.baidu.ar.util.UiThreadUtil;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.ardr.adapter.CommodityAdapter;
import com.huawei.ardr.ar.pro.module.TtsController;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.entity.CommendationInfo;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.SubjectInfo;
import com.huawei.ardr.fragment.ARFragment;
import com.huawei.ardr.interfaces.CommendationInterface;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.interfaces.SubjectInterface;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.manager.CommendationManager;
import com.huawei.ardr.manager.IntegralManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.manager.SubjectManager;
import com.huawei.ardr.utils.BitmapUtils;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.SoundPoolUtils;
import com.huawei.ardr.utils.ToastUtils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ar 主页面
 * 
 */
public class ARActivity extends BaseActivity
		implements View.OnClickListener, SubjectInterface, ARFragment.onClickListener, CommendationInterface<ArrayList<CommendationInfo>> {

	/**
	 * Message code for the handler: it swaps the encyclopedia button image and the feature panel
	 * once the hide animation has had time to run.
	 */
	private static final int BAIKE_HIDE_IMAGE = 69;

	/**
	 * Message code for the handler that fetches the quiz list and the goods list together.
	 */
	private static final int REQUEST_CASE = 70;

	private String chName;
	private String enName;
	private String pinyinName;
	/**
	 * The example id as a string, built by prefixing an empty string to the id, so it can be
	 * passed straight to both list requests.
	 */
	private String exampleId;

	private ImageView baike_btn;

	private ArExampleInfo mArExampleInfo;

	private ARFragment mARFragment;

	/**
	 * The launch extras, kept so the same bundle can be handed to the AR fragment as its
	 * arguments.
	 */
	private Bundle bundle;

	private TextView textPinyin;
	private TextView textChname;
	private TextView textEnname;

	private SubjectManager mSubjecManager;
	private RelativeLayout test_layout;
	private ImageView stemImage;
	private TextView stemText;
	private ImageView optionAImage;
	private TextView optionAText;
	private ImageView optionBImage;
	private TextView optionBText;
	private LinearLayout optionALayout;
	private LinearLayout optionBLayout;
	private ImageView answerShowImage;
	private LinearLayout featureLayout;
	private LinearLayout feature_layout_root;

	private TextView feature_btn1;
	private TextView feature_btn2;
	private TextView feature_btn3;

	private String featureOneName;
	private String featureOneContent;
	private String featureTwoName;
	private String featureTwoContent;
	private String featureThreeName;
	private String featureThreeContent;

	private String voiceIntroduction;
	/**
	 * Option letters sent with each answer record; they match the letters compared against the
	 * question's answer.
	 */
	private String optiaona = "A";
	private String optiaonb = "B";
	/**
	 * "1" when the last chosen option matched the answer and "0" when it did not; it is written to
	 * the answer record.
	 */
	private String result;
	/**
	 * Id of the question now on screen, set by showSubject and sent with the answer record.
	 */
	private int subjectId;

	/**
	 * Filled from the example data but not read anywhere in this class.
	 */
	private String voiceOrder;

	private RelativeLayout ar_commodity_layout;
	private ImageView ar_commodity_btn;
	/**
	 * The fetched quiz questions; fetchedData replaces the contents and resets loaclPosition to 0.
	 */
	private List<SubjectInfo> mSubjectInfoList = new ArrayList<>();

	/**
	 * Font shared by all instances through getTypeface, loaded from assets at most once per
	 * process unless it is cleared.
	 */
	private static Typeface typeface;
	/**
	 * The question now shown; the option handlers compare against its answer, so they rely on
	 * showSubject having run first.
	 */
	private SubjectInfo loaclSubjectInfo;
	/**
	 * True from opening or advancing a question until its first answer, so only that first answer
	 * is scored and recorded; later taps still show the colour and sound.
	 */
	private boolean isTesting = false;
	/**
	 * Index of the next question to show: showSubject increments it after it displays one, so it
	 * always points one past the current question.
	 */
	private int loaclPosition = 0;
	private CommodityAdapter adapter;
	private RecyclerView mRecycler;
	/**
	 * Set only by the recommendation callbacks; the goods button opens the strip only when the
	 * last fetch returned at least one item.
	 */
	private boolean commodityIsShow = false;
	/**
	 * Set when the user asked for a question but none was left, so fetchedData shows the first one
	 * as soon as the list arrives; the start-up fetch leaves it false and only preloads.
	 */
	private boolean requestData = false;
	/**
	 * The list handed to the goods adapter in initCommodity; getCommendationData refills it in
	 * place.
	 */
	private List<CommendationInfo> mList = new ArrayList<>();
	private MyHandler mHandler = new MyHandler(this);
	public String mAccount;
	public String mUserID;
	public String mPhotoAddress;

	private RelativeLayout rlPhotoRoot;
	private ImageView ivPhoto;
	private ImageView ivPhotoClose;
	private SHARE_MEDIA shareType;
	private Bitmap photoBitmap;
	/**
	 * Path of the last photo taken, used by the save action to ask the media scanner to index that
	 * file.
	 */
	private String photoCachePath;
	/**
	 * Sounds preloaded in onCreate: index 0 plays when a photo is taken, 1 on a right answer and 2
	 * on a wrong one.
	 */
	private final String[] sounds = { "photo.mp3", "answerTrue.mp3", "answerError.mp3" } ;
	/**
	 * Stops a second save of the same photo; closing the photo panel clears it.
	 */
	private boolean isPhotoSave = false;
	private TtsController ttsControler;
	private SoundPoolUtils soundPoolUtils;
	private View flRoot;
	/**
	 * Seven guide pages built by showGuide, shown one at a time as the guide root is tapped.
	 */
	private View[] guideViews;
	private int guideViewIndex = 0;
	private View guideView;
	/**
	 * Rebuilt before each speech so its text holds only the current item.
	 */
	StringBuilder ttsSb = new StringBuilder();
	/**
	 * The item the speech engine is now reading, 0 when idle: 1 to 3 are the feature buttons, 4 is
	 * the introduction and 0 is a quiz question, so a question can never be stopped by a second
	 * tap.
	 */
	private int playingFlag = 0;
	/**
	 * The item the user last asked to hear. Each trigger sets it before calling TTSPlaying (a test
	 * question sets 0), so onTtsStarted can copy it into playingFlag. A second tap on the same item
	 * while it plays then finds the two equal and stops it instead of restarting.
	 */
	private int localFlag = 0;
	/**
	 * Music stream volume limits read by initVoice only to warn the user when the volume is low.
	 */
	int max, current;
	/**
	 * Keeps playingFlag in step with the engine: it copies the requested item on start and clears
	 * it on finish or error, so the next tap on that item plays again.
	 */
	TTSCallback mTTSCallback = new TTSCallback() {
		@Override
		public void onTtsStarted() {
			playingFlag = localFlag;
		}

		@Override
		public void onTtsFinish() {
			LogUtil.i("播放完成");
			playingFlag = 0;
		}

		@Override
		public void onTtsError(int errorcode) {
			LogUtil.i("播放异常");
			playingFlag = 0;
		}
	};
	/**
	 * Shared speech parameters: speaker, speed and volume are set once in onCreate, and TTSPlaying
	 * replaces only the "tts" text entry before each request.
	 */
	HashMap<String, Object> speechMap = new HashMap<String, Object>();

	@Override
	protected int getContentViewId() {
		return R.layout.activity_ar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the fragment is added, since it fills bundle, which becomes the
		// fragment's arguments, and the fields that initView and initFeature show.
		initIntent();

		LogUtil.i("onCreate------");
		// The fragment is added only if the layout has the container, so mARFragment stays null
		// otherwise; onKeyDown checks for null, but other methods call it directly.
		if (findViewById(R.id.bdar_id_fragment_container) != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			mARFragment = new ARFragment();
			mARFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.bdar_id_fragment_container, mARFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}

		mSubjecManager = new SubjectManager(this);
		ttsControler = new TtsController(this);
		ttsControler.setTTSCallback(mTTSCallback);
		initView();
		initCommodity();
		initFeature();

		// 获取题目和推荐商品列表
		mHandler.sendEmptyMessageDelayed(REQUEST_CASE, 100);
		soundPoolUtils = new SoundPoolUtils(getApplicationContext());
		soundPoolUtils.prestrainAssets(sounds);
		showGuide();
		// The speech parameters must be in the map before the first playback just below.
		speechMap.put("speaker", 0);
		speechMap.put("speed", 3);
		speechMap.put("volume", 9);
		// Passing an empty name makes the spoken text the full-width comma followed by the
		// introduction; localFlag becomes 4.
		playvoiceIntroduction("");
		initVoice();
	}

	private void initVoice() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		LogUtil.e("音乐音量值：" + max + "-" + current);
		// Warns when the music volume is 3 or lower, on any device scale; with a maximum of 15 and
		// a current value of 3 the toast is shown.
		if (current <= 3) {
			toast("提高音量，听听小动物们的简介吧");
		}
	}

	/**
	 * Labels the three feature buttons with names from initData, so it must run after initIntent;
	 * the encyclopedia button starts tagged "close", which its click handler flips.
	 */
	private void initFeature() {
		feature_layout_root = (LinearLayout) findViewById(R.id.feature_layout_root);
		featureLayout = (LinearLayout) findViewById(R.id.feature_layout);
		feature_btn1 = (TextView) findViewById(R.id.tv_feature_btn1);
		feature_btn1.setText(featureOneName);
		feature_btn1.setTypeface(ARActivity.getTypeface(this));

		feature_btn2 = (TextView) findViewById(R.id.tv_feature_btn2);
		feature_btn2.setText(featureTwoName);
		feature_btn2.setTypeface(ARActivity.getTypeface(this));

		feature_btn3 = (TextView) findViewById(R.id.tv_feature_btn3);
		feature_btn3.setText(featureThreeName);
		feature_btn3.setTypeface(ARActivity.getTypeface(this));
		feature_btn1.setOnClickListener(this);
		feature_btn2.setOnClickListener(this);
		feature_btn3.setOnClickListener(this);
		baike_btn = (ImageView) findViewById(R.id.iv_know_image);
		baike_btn.setOnClickListener(this);
		baike_btn.setTag("close");
	}

	/**
	 * Sets up the horizontal goods list backed by mList; the button's "close" tag marks the strip
	 * as hidden for its toggle.
	 */
	private void initCommodity() {
		ar_commodity_layout = (RelativeLayout) findViewById(R.id.ar_commodity_layout);
		ar_commodity_btn = (ImageView) findViewById(R.id.ar_commodity_btn);
		ar_commodity_btn.setTag("close");
		ar_commodity_btn.setOnClickListener(this);
		mRecycler = (RecyclerView) findViewById(R.id.rv_ar_commodity);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecycler.setLayoutManager(layoutManager);
		adapter = new CommodityAdapter(this);
		adapter.setList(mList);
		mRecycler.setAdapter(adapter);
	}

	/**
	 * Stops any current speech first, so a new request always replaces what is being read instead
	 * of overlapping it.
	 */
	private void TTSPlaying(String tts) {
		ttsControler.stop();
		speechMap.put("tts", tts);
		ttsControler.startTts(speechMap);
	}

	/**
	 * Expects the launch intent to carry an ArExampleInfo parcel under "ArExampleInfo", and
	 * everything later reads the fields copied here.
	 */
	private void initIntent() {
		Intent intent = getIntent();
		bundle = intent.getExtras();
		mArExampleInfo = bundle.getParcelable("ArExampleInfo");
		chName = mArExampleInfo.getChName();
		enName = mArExampleInfo.getEnName();
		pinyinName = mArExampleInfo.getHanyupinyin();
		exampleId = "" + mArExampleInfo.getExampleId();
		LogUtil.i(chName + "  " + exampleId);
		initData();
	}

	/**
	 * Loads the font from assets on the first call and returns the same instance after that; it is
	 * not synchronized, so it is meant to be called from the UI thread.
	 */
	public static Typeface getTypeface(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "ZHANKUKUAILETI2016XIUDINGBAN-1.TTF");
		}
		return typeface;

	}

	/**
	 * Copies the introduction and the three feature names and texts out of the example so the
	 * views and the speech can use them.
	 */
	private void initData() {
		voiceIntroduction = mArExampleInfo.getVoiceIntroduction();
		featureOneContent = mArExampleInfo.getFeatureOneContent();
		featureOneName = mArExampleInfo.getFeatureOneName();
		featureTwoContent = mArExampleInfo.getFeatureTwoContent();
		featureTwoName = mArExampleInfo.getFeatureTwoName();
		featureThreeContent = mArExampleInfo.getFeatureThreeContent();
		featureThreeName = mArExampleInfo.getFeatureThreeName();
		voiceOrder = mArExampleInfo.getVoiceOrder();

	}

	/**
	 * Wires the quiz open, close and next buttons and the name row, shows the example's three
	 * names, and finds the quiz panel views that showSubject fills.
	 */
	private void initView() {
		ImageView openBtn = (ImageView) findViewById(R.id.ar_test_open_btn);
		openBtn.setOnClickListener(this);
		GlideUtils.glideGifResourceToImage(this, openBtn, R.drawable.ar_test_open_btn2);
		findViewById(R.id.ar_test_close_btn).setOnClickListener(this);
		findViewById(R.id.ar_test_next_btn).setOnClickListener(this);
		findViewById(R.id.name_layout).setOnClickListener(this);

		textPinyin = (TextView) findViewById(R.id.ar_text_pinyin);
		textChname = (TextView) findViewById(R.id.ar_text_chname);
		textEnname = (TextView) findViewById(R.id.ar_text_enname);
		textPinyin.setText(pinyinName);
		textChname.setText(chName);
		textEnname.setText(enName);
		// 题目布局
		test_layout = (RelativeLayout) findViewById(R.id.ar_test_layout);
		test_layout.setOnClickListener(this);
		stemImage = (ImageView) findViewById(R.id.iv_ar_test_stem);
		stemText = (TextView) findViewById(R.id.tv_ar_test_stem);
		optionALayout = (LinearLayout) findViewById(R.id.test_optiona_layout);
		optionALayout.setOnClickListener(this);
		optionAImage = (ImageView) findViewById(R.id.iv_ar_test_optiona);
		optionAText = (TextView) findViewById(R.id.tv_ar_test_optiona);
		optionBLayout = (LinearLayout) findViewById(R.id.test_optionb_layout);
		optionBLayout.setOnClickListener(this);
		optionBImage = (ImageView) findViewById(R.id.iv_ar_test_optionb);
		optionBText = (TextView) findViewById(R.id.tv_ar_test_optionb);
		answerShowImage = (ImageView) findViewById(R.id.iv_ar_test_answer);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The fragment gets its own back hook after the default handling has run.
		mARFragment.onFragmentBackPressed();
	}

	/**
	 * Only the first sign-in button does anything: it starts a forced sign-in and closes the
	 * dialog, while the other two show a notice and leave it open; a touch outside does not close
	 * it.
	 */
	private void showLoginDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DefaultDialog).create();
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_login, null);
		ImageView cancel = (ImageView) v.findViewById(R.id.login_cancel_btn);
		ImageView huawei = (ImageView) v.findViewById(R.id.login_huawei_btn);
		ImageView weixin = (ImageView) v.findViewById(R.id.login_weixin_btn);
		ImageView other = (ImageView) v.findViewById(R.id.login_other_btn);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		huawei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn(true);
				dialog.dismiss();
			}
		});
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toast("程序员锅锅正在努力加班中");
			}
		});
		other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toast("敬请期待");
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setView(v);
		dialog.show();

	}

	/**
	 * 华为账号登录
	 * 
	 * @param isForceLogin
	 *            是否强制登录
	 */
	private void signIn(boolean isForceLogin) {
		// Success needs a return code of 0 and a non-null result; the name, open id and photo URL
		// are stored in the settings, and the stored user id is what later lets the quiz open
		// without the login dialog.
		HMSAgent.Hwid.signIn(isForceLogin, new SignInHandler() {
			@Override
			public void onResult(int rtnCode, SignInHuaweiId signInResult) {
				LogUtil.i("onResult----------------" + rtnCode);
				if (rtnCode == 0 && signInResult != null) {
					LogUtil.i("登录成功=========");
					LogUtil.i("昵称:" + signInResult.getDisplayName());
					LogUtil.i("openid:" + signInResult.getOpenId());
					LogUtil.i("头像url:" + signInResult.getPhotoUrl());
					mAccount = signInResult.getDisplayName();
					mUserID = signInResult.getOpenId();
					mPhotoAddress = signInResult.getPhotoUrl();
					SettingManager.getInstance().setmAccount(mAccount);
					SettingManager.getInstance().setmPhotoAddress(mPhotoAddress);
					SettingManager.getInstance().setUserId(mUserID);
					// Two score changes, types "0" then "1", are sent after each successful
					// sign-in.
					changeIntegrals("0");
					changeIntegrals("1");
				}
			}
		});
	}

	/**
	 * The hide and show animations both run on the feature root; the handler plays the show
	 * animation after it swaps the content.
	 */
	private void startBaikeAnimationHide() {
		Animation scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_baike_hide);
		feature_layout_root.startAnimation(scaleAnimation);
	}

	private void startBaikeAnimationShow() {
		Animation scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_baike_show);
		feature_layout_root.startAnimation(scaleAnimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 引导页
		case R.id.fl_root:
			if (guideViewIndex == guideViews.length - 1) {
				this.flRoot.setVisibility(View.GONE);
				SettingManager.getInstance().setShowGuide(false);
				this.playingFlag = 0;
				playvoiceIntroduction("");
				return;
			}

			if (this.guideView != null) {
				this.guideView.setVisibility(View.GONE);
			}
			guideViewIndex++;
			guideView = this.guideViews[guideViewIndex];
			this.guideView.setVisibility(View.VISIBLE);

			break;
		// 打开随堂测试
		case R.id.ar_test_open_btn:
			// The goods strip is closed first so the two panels are not open together.
			if (ar_commodity_layout.getVisibility() == View.VISIBLE) {
				closeCommodityLayout();
			}
			MobclickAgent.onEvent(getApplicationContext(), "classroom_test");// 随堂考试
			if (SettingManager.getInstance().isFirstRun("firstClassroomTest")) {
				MobclickAgent.onEvent(getApplicationContext(), "firstClassroomTest");// 第一次参加随堂考试
			}
			LogUtil.i("ar_test_open_btn" + mSubjectInfoList.size());
			// Without a stored user id the login dialog opens instead. With questions left it
			// shows the next one; otherwise it asks for the list again and lets fetchedData show
			// the first.
			if (!TextUtils.isEmpty(SettingManager.getInstance().getUserId())) {
				if (loaclPosition < mSubjectInfoList.size() && mSubjectInfoList.size() > 0) {
					showSubject(loaclPosition);
				} else {
					requestData = true;
					mSubjecManager.requestSubjectList(exampleId);
				}
				isTesting = true;
			} else {
				showLoginDialog();
			}
			break;
		case R.id.iv_know_image:

			// The tag is flipped at once, but the image and panel change only 500 ms later in the
			// handler, after the hide animation. Closing also clears playingFlag so a feature tap
			// afterwards starts speech again.
			startBaikeAnimationHide();
			if ("close".equals(baike_btn.getTag())) {
				baike_btn.setTag("open");
			} else {
				baike_btn.setTag("close");
				this.playingFlag = 0;
			}
			mHandler.sendEmptyMessageDelayed(BAIKE_HIDE_IMAGE, 500);
			break;
		case R.id.ll_save_local:
			if (isPhotoSave) {
				ToastUtils.showToast(getApplicationContext(), "照片已保存");
				break;
			}
			// 保存图片
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoCachePath)));
			ToastUtils.showToast(getApplicationContext(), "保存成功");
			isPhotoSave = true;
			break;
		case R.id.iv_close:
			closePhotoShareLayout();
			break;
		case R.id.test_optiona_layout:
			// Stops the question reading, marks option A right or wrong, and plays the answer
			// sound and image; only the first answer while isTesting is set adds a score change of
			// type "2" when right and sends the answer record.
			ttsControler.stop();
			if ("A".equals(loaclSubjectInfo.getAnswer())) {
				optionALayout.setBackgroundResource(R.mipmap.ar_test_true_bg);
				result = "1";
			} else {
				optionALayout.setBackgroundResource(R.mipmap.ar_test_error_bg);
				result = "0";
			}
			showAnswer("A");
			if (isTesting) {
				if ("1".equals(result)) {
					changeIntegrals("2");
				}
				mSubjecManager.addAnswerrecord("" + subjectId, result, optiaona);
				isTesting = false;
			}
			break;
		case R.id.test_optionb_layout:
			// Same flow as option A, for option B.
			ttsControler.stop();
			if ("B".equals(loaclSubjectInfo.getAnswer())) {
				optionBLayout.setBackgroundResource(R.mipmap.ar_test_true_bg);
				result = "1";
			} else {
				optionBLayout.setBackgroundResource(R.mipmap.ar_test_error_bg);
				result = "0";
			}
			showAnswer("B");
			if (isTesting) {
				if ("1".equals(result)) {
					changeIntegrals("2");
				}
				mSubjecManager.addAnswerrecord("" + subjectId, result, optiaonb);
				isTesting = false;
			}
			break;
		case R.id.ar_test_next_btn:
			// With questions left, the backgrounds and answer image are reset before the next one
			// is shown. If the list is used up, for example when loaclPosition has reached 3 of 3,
			// it is fetched again and fetchedData starts over at index 0.
			soundPoolUtils.stop();
			if (loaclPosition < mSubjectInfoList.size() && mSubjectInfoList.size() > 0) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						optionALayout.setBackgroundResource(R.mipmap.ar_test_option_bg);
						optionBLayout.setBackgroundResource(R.mipmap.ar_test_option_bg);
						answerShowImage.setVisibility(View.GONE);
						answerShowImage.setImageResource(R.mipmap.ar_test_true_image);
						showSubject(loaclPosition);
					}
				});

			} else {
				requestData = true;
				mSubjecManager.requestSubjectList(exampleId);
			}
			isTesting = true;
			break;
		case R.id.ar_test_close_btn:
			// Closing the quiz hides and resets the panel, stops both audio sources and ends
			// scoring for the current question.
			hideSubject();
			soundPoolUtils.stop();
			ttsControler.stop();
			isTesting = false;
			break;
		case R.id.name_layout:
			// Reads the Chinese name followed by the introduction; a second tap while it plays
			// stops it, since this uses flag 4.
			playvoiceIntroduction(chName);
			break;
		case R.id.ar_commodity_btn:
			// With no goods fetched the strip never opens and a notice is shown; otherwise the
			// button's tag decides whether to open or close it.
			if (commodityIsShow) {
				if ("close".equals(ar_commodity_btn.getTag())) {
					openCommodityLayout();
				} else {
					closeCommodityLayout();
				}
			} else {
				toast("暂时无推荐商品");
			}

			break;
		case R.id.tv_feature_btn1:
			// A second tap while feature 1 plays stops it and clears its highlight. Otherwise its
			// name and text are read and only its button is highlighted; buttons 2 and 3 work the
			// same way.
			this.localFlag = 1;
			if (this.localFlag == this.playingFlag) {
				ttsControler.stop();
				this.playingFlag = 0;
				feature_btn1.setBackgroundColor(getResources().getColor(R.color.transparent3301));
			} else {
				this.ttsSb = new StringBuilder();
				ttsSb.append(this.featureOneName
						+ ","
						+ this.featureOneContent);
				TTSPlaying(ttsSb.toString());
				resetBG(1);
			}
			break;
		case R.id.tv_feature_btn2:
			this.localFlag = 2;
			if (this.localFlag == this.playingFlag) {
				ttsControler.stop();
				this.playingFlag = 0;
				feature_btn2.setBackgroundColor(getResources().getColor(R.color.transparent3301));
			} else {
				this.ttsSb = new StringBuilder();
				ttsSb.append(this.featureTwoName
						+ ","
						+ this.featureTwoContent);
				TTSPlaying(ttsSb.toString());
				resetBG(2);
			}
			break;
		case R.id.tv_feature_btn3:
			this.localFlag = 3;
			if (this.localFlag == this.playingFlag) {
				ttsControler.stop();
				this.playingFlag = 0;
				feature_btn3.setBackgroundColor(getResources().getColor(R.color.transparent3301));
			} else {
				this.ttsSb = new StringBuilder();
				ttsSb.append(this.featureThreeName
						+ ","
						+ this.featureThreeContent);
				TTSPlaying(ttsSb.toString());
				resetBG(3);
			}
			break;

		// 分享到QQ
		case R.id.ll_qq:
			// The three share targets only set shareType before share(), which reads it once the
			// permissions are granted.
			shareType = SHARE_MEDIA.QQ;
			share();
			break;
		// 分享到微信好友
		case R.id.ll_weixin:
			shareType = SHARE_MEDIA.WEIXIN;
			share();
			break;
		// 分享到微信朋友圈
		case R.id.ll_weixin_circle:
			shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
			share();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the strip with an animation, resets the button to its "close" tag and image, and tells
	 * the fragment the strip is closed.
	 */
	private void closeCommodityLayout() {
		ar_commodity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_commodity_hide));
		ar_commodity_layout.setVisibility(View.GONE);
		ar_commodity_btn.setImageResource(R.mipmap.ar_hover_close);
		ar_commodity_btn.setTag("close");
		mARFragment.getCommodityLaout(false);
	}

	/**
	 * Mirror of closeCommodityLayout: shows the strip, tags the button "open" and tells the
	 * fragment.
	 */
	private void openCommodityLayout() {
		ar_commodity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_commodity_show));
		ar_commodity_layout.setVisibility(View.VISIBLE);
		ar_commodity_btn.setImageResource(R.mipmap.ar_hover_open);
		ar_commodity_btn.setTag("open");
		mARFragment.getCommodityLaout(true);
	}

	/**
	 * Uses item flag 4: if the introduction is playing it stops, otherwise it reads the given
	 * name, a full-width comma and the introduction.
	 */
	private void playvoiceIntroduction(String chName) {
		this.localFlag = 4;
		if (this.localFlag == this.playingFlag) {
			ttsControler.stop();
			this.playingFlag = 0;
		} else {
			ttsSb = new StringBuilder();
			ttsSb.append(chName
					+ "，"
					+ voiceIntroduction);
			TTSPlaying(ttsSb.toString());
		}
	}

	/**
	 * Clears all three feature highlights, then highlights the button numbered i; any value
	 * outside 1 to 3 leaves all three cleared.
	 */
	private void resetBG(int i) {
		feature_btn1.setBackgroundColor(getResources().getColor(R.color.transparent3301));
		feature_btn2.setBackgroundColor(getResources().getColor(R.color.transparent3301));
		feature_btn3.setBackgroundColor(getResources().getColor(R.color.transparent3301));
		switch (i) {
		case 1:
			feature_btn1.setBackgroundColor(getResources().getColor(R.color.transparent3366));
			break;
		case 2:
			feature_btn2.setBackgroundColor(getResources().getColor(R.color.transparent3366));
			break;
		case 3:
			feature_btn3.setBackgroundColor(getResources().getColor(R.color.transparent3366));
			break;

		default:
			break;
		}
	}

	/**
	 * Stops any sound-pool sound first so the result sound does not overlap the last one, then
	 * picks the sound and image by comparing the choice with the answer.
	 */
	private void showAnswer(String answer) {
		soundPoolUtils.stop();
		if (answer.equals(loaclSubjectInfo.getAnswer())) {
			soundPoolUtils.playAssets(sounds[1]);
			answerShowImage.setImageResource(R.mipmap.ar_test_true_image);
		} else {
			answerShowImage.setImageResource(R.mipmap.ar_test_error_image);
			soundPoolUtils.playAssets(sounds[2]);
		}
		answerShowImage.setVisibility(View.VISIBLE);
		startScaleAnimation();

	}

	private void startScaleAnimation() {
		Animation scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_rubbit_in);
		answerShowImage.startAnimation(scaleAnimation);
	}

	/**
	 * Reports a score change of the given type; all the callbacks are empty, so the outcome,
	 * including errors, is ignored here.
	 */
	private void changeIntegrals(String typeId) {
		IntegralManager.changeIntegrals(typeId, new DefaultInterface<ContentEntity<String>>() {

			@Override
			public void showLoading() {
			}

			@Override
			public void hideLoading() {
			}

			@Override
			public void onError() {
			}

			@Override
			public void fetchedData(ContentEntity<String> result) {
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		soundPoolUtils.stop();
	}

	/**
	 * Expects a valid index; callers check it against the list size first. It fills the stem and
	 * options, builds one reading of the stem and any option texts joined by commas, loads the
	 * images from the configured image path, and moves loaclPosition on by one.
	 */
	private void showSubject(int position) {
		LogUtil.i("showSubject(int position)");
		if (mSubjectInfoList.size() == 0) {
			toast("暂时无随堂测验");
		} else {
			ttsSb = new StringBuilder();
			loaclSubjectInfo = mSubjectInfoList.get(position);
			stemText.setText(loaclSubjectInfo.getStem());
			ttsSb.append(loaclSubjectInfo.getStem());
			GlideUtils.getInstance().glideUrlToImage(this, stemImage, AppConfigManager.getImagePath() + loaclSubjectInfo.getStemimg());
			// An option image is shown only when the question has a non-empty image name;
			// otherwise its view is removed from the layout.
			if (loaclSubjectInfo.getOptionaimg() != null && !TextUtils.isEmpty(loaclSubjectInfo.getOptionaimg())) {
				optionAImage.setVisibility(View.VISIBLE);
				GlideUtils.getInstance().glideUrlToImage(this, optionAImage, AppConfigManager.getImagePath() + loaclSubjectInfo.getOptionaimg());
			} else {
				optionAImage.setVisibility(View.GONE);
			}

			if (loaclSubjectInfo.getOptionbimg() != null && !TextUtils.isEmpty(loaclSubjectInfo.getOptionbimg())) {
				optionBImage.setVisibility(View.VISIBLE);
				GlideUtils.getInstance().glideUrlToImage(this, optionBImage, AppConfigManager.getImagePath() + loaclSubjectInfo.getOptionbimg());
			} else {
				optionBImage.setVisibility(View.GONE);
			}

			if (loaclSubjectInfo.getOptionA() != null) {
				optionAText.setText("A、" + loaclSubjectInfo.getOptionA());
				ttsSb.append("," + loaclSubjectInfo.getOptionA());
			} else {
				optionAText.setText("A、");
			}
			if (loaclSubjectInfo.getOptionB() != null) {
				optionBText.setText("B、" + loaclSubjectInfo.getOptionB());
				ttsSb.append("," + loaclSubjectInfo.getOptionB());
			} else {
				optionBText.setText("B、");
			}
			test_layout.setVisibility(View.VISIBLE);
			loaclPosition++;
			subjectId = loaclSubjectInfo.getSubjectid();

			// Flag 0 marks question audio, so a feature or name tap during a question always
			// starts new speech instead of stopping it.
			this.localFlag = 0;
			TTSPlaying(ttsSb.toString());
		}
	}

	/**
	 * Puts the quiz panel back to its untouched state so the next question starts with plain
	 * backgrounds and a hidden answer image.
	 */
	private void hideSubject() {
		test_layout.setVisibility(View.GONE);
		answerShowImage.setVisibility(View.GONE);
		answerShowImage.setImageResource(R.mipmap.ar_test_true_image);
		optionALayout.setBackgroundResource(R.mipmap.ar_test_option_bg);
		optionBLayout.setBackgroundResource(R.mipmap.ar_test_option_bg);

	}

	@Override
	public void fetchedData(Object result) {
		// The result is taken to be a list of SubjectInfo. It replaces the current list and
		// rewinds to the first question, but shows it only if the user asked while the list was
		// empty or used up.
		List<SubjectInfo> list = (List<SubjectInfo>) result;
		LogUtil.i("fetchedData" + list.size());
		mSubjectInfoList.clear();
		mSubjectInfoList.addAll(list);
		loaclPosition = 0;
		if (requestData) {
			requestData = false;
			showSubject(loaclPosition);
		}
	}

	@Override
	public void onSubjectError() {
		LogUtil.i("onSubjectError()--");
	}

	@Override
	protected void toast(String text) {
		ToastUtils.showToast(this, text);
	}

	@Override
	protected void toast(int text) {
		ToastUtils.showToast(this, text);
	}

	/**
	 * On success the speech is paused, not stopped, so closing the photo panel can resume it; the
	 * shutter sound plays and the path is kept for saving.
	 */
	@Override
	public void onTackPicture(boolean result, String path) {
		if (result) {
			ttsControler.pause();
			soundPoolUtils.playAssets(sounds[0]);
			photoCachePath = path;
			// 显示照片分享布局
			displayPhotoShareLayout(path);
		} else {
			ToastUtils.showToast(getApplicationContext(), "拍照失败");
		}
	}

	/**
	 * 处理百科按钮切换和数据请求
	 */
	public class MyHandler extends Handler {
		/**
		 * A weak reference, so a queued message does not keep a finished activity alive; messages
		 * for a collected activity are dropped.
		 */
		private final WeakReference<ARActivity> mActivty;

		private MyHandler(ARActivity mActivty) {
			this.mActivty = new WeakReference<>(mActivty);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ARActivity activity = mActivty.get();
			if (activity != null) {
				switch (msg.what) {
				// 请求数据
				case REQUEST_CASE:
					// Both list requests use the same example id; their answers come back through
					// fetchedData and getCommendationData.
					mSubjecManager.requestSubjectList(exampleId);
					CommendationManager.getCommendationList(activity, exampleId);
					break;
				case BAIKE_HIDE_IMAGE:
					// Applies the tag set in onClick: "open" shows the feature panel, anything
					// else hides it and stops the reading.
					if ("open".equals(baike_btn.getTag())) {
						baike_btn.setImageResource(R.mipmap.baike_open);
						featureLayout.setVisibility(View.VISIBLE);
					} else {
						baike_btn.setImageResource(R.mipmap.baike_close);
						featureLayout.setVisibility(View.GONE);

						ttsControler.stop();
					}
					startBaikeAnimationShow();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Callback from the fragment asking to close the goods strip.
	 */
	@Override
	public void closeCommotidy() {
		LogUtil.i("closeCommotidy()");
		closeCommodityLayout();
	}

	/**
	 * The stub is inflated on the first photo and its buttons wired once; rlPhotoRoot being null
	 * is what marks the first time. Each photo is decoded from the file and rotated by 270 degrees
	 * before it is shown.
	 */
	private void displayPhotoShareLayout(String path) {
		if (rlPhotoRoot == null) {
			ViewStub vs = (ViewStub) findViewById(R.id.vs_photo_yaout);
			vs.inflate();
			rlPhotoRoot = (RelativeLayout) findViewById(R.id.rl_photo_root);
			ivPhoto = (ImageView) findViewById(R.id.iv_photo);
			ivPhotoClose = (ImageView) findViewById(R.id.iv_close);
			ivPhotoClose.setOnClickListener(this);
			findViewById(R.id.ll_weixin).setOnClickListener(this);
			findViewById(R.id.ll_weixin_circle).setOnClickListener(this);
			findViewById(R.id.ll_save_local).setOnClickListener(this);
			findViewById(R.id.ll_qq).setOnClickListener(this);
		} else {
			rlPhotoRoot.setVisibility(View.VISIBLE);
		}
		photoBitmap = BitmapUtils.rotaingImageView(270, BitmapFactory.decodeFile(path));
		ivPhoto.setImageBitmap(photoBitmap);

	}

	/**
	 * 关闭布局
	 */
	private void closePhotoShareLayout() {
		LogUtil.i(" closePhotoShareLayout()---");
		// Resumes the speech paused by onTackPicture, frees the shown bitmap, hides the panel and
		// resets the save and share state for the next photo.
		ttsControler.resume();
		if (photoBitmap != null) {
			photoBitmap.recycle();
		}

		if (rlPhotoRoot != null) {
			rlPhotoRoot.setVisibility(View.GONE);
		}
		isPhotoSave = false;
		shareType = null;
	}

	/**
	 * Both storage permissions must be granted before the photo is composed and shared; if they
	 * are refused only a notice is shown.
	 */
	private void share() {
		String[] mPermissionList = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE };
		new RxPermissions(ARActivity.this).request(mPermissionList).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				if (aBoolean) {
					if (SettingManager.getInstance().isFirstRun("firstSharePicture")) {
						MobclickAgent.onEvent(getApplicationContext(), "firstSharePicture");// 第一次分享
					}
					Bitmap bitmap = BitmapUtils.composePhoto(getResources(), photoBitmap);
					shareAction(bitmap);
				} else {
					ToastUtils.showToast(getApplicationContext(), "没有权限无法分享");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to the share library so it can deliver the share callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 分享
	 */
	private void shareAction(Bitmap bitmap) {
		// The share goes to the target in shareType; only a successful result reports a score
		// change, of type "4".
		UMImage image = new UMImage(this, bitmap);
		new ShareAction(this).setPlatform(shareType).withMedia(image).setCallback(new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}

			@Override
			public void onResult(SHARE_MEDIA share_media) {
				changeIntegrals("4");
			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				LogUtil.w(throwable.getLocalizedMessage());
				ToastUtils.showToast(getApplicationContext(), throwable.getMessage());
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {

			}
		}).share();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the sounds loaded in onCreate.
		soundPoolUtils.release();
	}

	/**
	 * A failed fetch disables the goods button.
	 */
	@Override
	public void onCommendationError() {
		LogUtil.i("onCommendationError()");
		commodityIsShow = false;
	}

	/**
	 * A non-empty result refills the adapter's list and enables the goods button; a null or empty
	 * one disables it and leaves the old items.
	 */
	@Override
	public void getCommendationData(ArrayList<CommendationInfo> result) {
		LogUtil.i("getCommendationData");
		if (result != null && result.size() > 0) {
			mList.clear();
			mList.addAll(result);
			commodityIsShow = true;
		} else {
			commodityIsShow = false;
		}
	}

	/**
	 * Back is handled in order: an open quiz is closed, then an open photo panel, and while the
	 * fragment is recording a notice is shown; each of these uses up the key, and otherwise the
	 * default handling runs. Home only hides the photo panel.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.i("onKeyDown----------------" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (test_layout != null && test_layout.getVisibility() == View.VISIBLE) {
				hideSubject();
				soundPoolUtils.stop();
				ttsControler.stop();
				isTesting = false;
				return true;
			}
			if (rlPhotoRoot != null && rlPhotoRoot.getVisibility() == View.VISIBLE) {
				closePhotoShareLayout();
				return true;
			}
			if (mARFragment != null && mARFragment.isRecording()) {
				ToastUtils.showToast(getApplicationContext(), "正在录像，请先停止录像");
				return true;
			}

		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (rlPhotoRoot != null && rlPhotoRoot.getVisibility() == View.VISIBLE) {
				rlPhotoRoot.setVisibility(View.GONE);

			}

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the guide only when the settings ask for it, collecting its seven pages in tap order
	 * and taking the first as the current page; when it is skipped, guideViews stays null and
	 * fl_root gets no listener.
	 */
	private void showGuide() {

		if (SettingManager.getInstance().isShowGuide()) {
			ViewStub vs = (ViewStub) findViewById(R.id.vs_guide);
			vs.inflate();
			this.guideViews = new View[7];
			flRoot = this.findViewById(R.id.fl_root);
			flRoot.setOnClickListener(this);
			this.guideViews[0] = this.findViewById(R.id.rl_guide_test);
			this.guideViews[1] = this.findViewById(R.id.rl_guide_name);
			this.guideViews[2] = this.findViewById(R.id.rl_guide_baike);
			this.guideViews[3] = this.findViewById(R.id.rl_guide_goods);
			this.guideViews[4] = this.findViewById(R.id.rl_guide_pic);
			this.guideViews[5] = this.findViewById(R.id.rl_guide_record);
			this.guideViews[6] = this.findViewById(R.id.rl_guide_talk);
			guideView = this.guideViews[0];
		}
	}
}
