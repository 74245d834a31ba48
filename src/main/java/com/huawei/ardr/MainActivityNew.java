/*
 * Runs the home screen. It shows four horizontally scrolling recommendation grids, a banner image,
 * a user header, and overlays for a reward event. On each resume it starts background music
 * through the handler, signs in silently with the HMS account if a user id is stored, and
 * re-requests every data section that has not yet returned. Each network callback sets its
 * section's flag, stores the data, and builds an adapter or view. Sign-in writes the account
 * fields into SettingManager, and the header, user-info fetch, event request and login prompts all
 * read them back from there.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ar.bean.DuMixARConfig;
import com.bumptech.glide.Glide;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.ardr.Services.AudioService;
import com.huawei.ardr.adapter.RecommendAdapter;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.entity.BannerInfo;
import com.huawei.ardr.entity.CheckVersionResultEnyity;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.InterestingClassInfo;
import com.huawei.ardr.entity.ListContent;
import com.huawei.ardr.entity.MuiscInfo;
import com.huawei.ardr.entity.PictureBookInfo;
import com.huawei.ardr.entity.UserInfo;
import com.huawei.ardr.interfaces.ArExampleInterface;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.interfaces.HuabiInterface;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.manager.ArExampleManager;
import com.huawei.ardr.manager.BannerManager;
import com.huawei.ardr.manager.CheckVersionManager;
import com.huawei.ardr.manager.DataCacheManger;
import com.huawei.ardr.manager.HuabiManager;
import com.huawei.ardr.manager.IntegralManager;
import com.huawei.ardr.manager.InterestingClassManager;
import com.huawei.ardr.manager.MuiscManager;
import com.huawei.ardr.manager.PictureBookManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.manager.UserInfoManager;
import com.huawei.ardr.utils.DateUtils;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.PermisionUtils;
import com.huawei.ardr.utils.SysUtil;
import com.huawei.ardr.utils.ToastUtils;
import com.huawei.ardr.utils.UpdateUtils;
import com.huawei.ardr.view.RoundImageView;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Home activity. The bound views come from the layout id returned by getContentViewId, and the
 * anonymous callback fields below are passed to the managers in onCreate.
 */
public class MainActivityNew extends BaseActivity {

    /**
     * The handler is passed to every RecommendAdapter and to UpdateUtils, so those classes can
     * post START_BGM, SHOW_LOGIN_DIALOG_MAIN, UPDATE_PROGRESS or SYSTEM_EXIT messages back to this
     * screen.
     */
    private MyHandler handler = new MyHandler(this);
    private Intent serviceintent;
    /**
     * The banner list and the three list-backed recommendation lists only grow through addAll in
     * their callbacks; the AR list is cleared before each refill.
     */
    private List<BannerInfo> mBannerList = new ArrayList<>();
    private List<ArExampleInfo> mArExampleInfoList=new ArrayList<>();
    private List<InterestingClassInfo> mInterestingClassList=new ArrayList<>();
    private List<PictureBookInfo> mPictureBookInfoList=new ArrayList<>();
    private List<MuiscInfo> mMuiscInfoInfoList=new ArrayList<>();
    private static int count = 0;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press is
     * always treated as outside the two-second window.
     */
    private long exitTime = 0;
    private String mVersionCode;
    private ArExampleManager mArExampleManager;
    /**
     * Each flag turns true once its callback delivers data. requestData skips a flagged section,
     * so only failed or pending requests are repeated on later resumes.
     */
    private boolean exampleIsOK = false;
    private boolean bannerIsOK=false;
    private boolean bookIsOK=false;
    private boolean classIsOK=false;
    private boolean muiscIsOK=false;
    private boolean ckeckIsOK=false;

    private CheckVersionManager mCheckVersionManager;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("onCreate(");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mVersionCode = SysUtil.getAppVersionCode(this);
        mCheckVersionManager=new CheckVersionManager(mCheckVersionInterface);
        mArExampleManager=new ArExampleManager(mArExampleInterface);
        mHuabiManager=new HuabiManager(mHuabiInterface);
        initAR();
        initLayoutView();

        // Only a short toast is shown; requests are still sent later in onResume, so with no
        // network their error callbacks just log.
        if(!SysUtil.isNetAvailable(this)){
            LogUtil.i("当前无网络，请检查网络");
            Toast.makeText(this, "当前无网络，请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * With HORIZONTAL orientation, Constants.SPAN_COUNT is the number of rows, and items flow into
     * new columns to the right. Each of the four grids gets its own manager, because one
     * LayoutManager cannot be shared between RecyclerViews.
     */
    private void initLayoutView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, Constants.SPAN_COUNT);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mArRecyclerView.setLayoutManager(layoutManager);

        GridLayoutManager classManager = new GridLayoutManager(this, Constants.SPAN_COUNT);
        classManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mClassRecyclerView.setLayoutManager(classManager);

        GridLayoutManager bookManager = new GridLayoutManager(this, Constants.SPAN_COUNT);
        bookManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mBookRecyclerView.setLayoutManager(bookManager);

        GridLayoutManager muiscManager = new GridLayoutManager(this, Constants.SPAN_COUNT);
        muiscManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mMuiscRecyclerView.setLayoutManager(muiscManager);
    }

    @BindView(R.id.rv_ar)
    RecyclerView mArRecyclerView;
    @BindView(R.id.rv_class)
    RecyclerView mClassRecyclerView;
    @BindView(R.id.rv_book)
    RecyclerView mBookRecyclerView;
    @BindView(R.id.rv_muisc)
    RecyclerView mMuiscRecyclerView;

    @BindView(R.id.rl_exam)
    RelativeLayout mExamBtn;

    @BindView(R.id.iv_banner)
    ImageView mBannerImage;

    /**
     * Sends a request only for sections whose flag is still false. For example, if the banner call
     * failed on the first resume but the others succeeded, the next resume sends only
     * BannerManager.getBannerList.
     */
    private void requestData() {
        if(!ckeckIsOK){
            mCheckVersionManager.checkUpdate(mVersionCode);
        }
        if(!exampleIsOK){
            mArExampleManager.requestRecommendArExampleList();
        }

        if(!bannerIsOK){
            BannerManager.getBannerList(Constants.MAIN_BANNER_SCOPE, bannnerInterface);
        }

        if(!bookIsOK){
            PictureBookManager.getRecommendPictureBookList(bookinterface);
        }
        if(!classIsOK){
            InterestingClassManager.getRecommendInterestingClassList(classInterface);
        }
        if(!muiscIsOK){
            MuiscManager.getRecommendMuiscList(songInterface);
        }

    }

    /**
     * Runs on every return to the screen, so music, sign-in state and missing data are all
     * refreshed here rather than in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The intent is created once and reused. onPause calls stopService with it, so it must
        // exist before the first pause.
        if (serviceintent == null) {
            serviceintent = new Intent(this,AudioService.class);
        }
        // sendEmptyMessage leaves arg1 at 0, so MyHandler takes the music branch, not the
        // delayed-exit branch.
        handler.sendEmptyMessage(Constants.START_BGM);
        // A stored user id leads to a silent sign-in (forceLogin false). With no id, the header is
        // reset to the signed-out state instead.
        if(!TextUtils.isEmpty(SettingManager.getInstance().getUserId())){
            signIn(false);
        }else{
            LogUtil.i("showNewUserAction();");
            showNoUserInfo();
        }

        requestData();
    }

    /**
     * Runs on the UI thread because it is reached from the sign-in callback. With a user id, it
     * loads the stored photo URL into the round head view, using home_sign_head if loading fails.
     * It then fetches user info, which fills the text fields through userInterface.
     */
    private void setHeadImg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("setHeadImg() ---");
                String userId=SettingManager.getInstance().getUserId();
                if(!TextUtils.isEmpty(userId)){
                    Glide.with(getApplicationContext()).
                            load(SettingManager.getInstance().getmPhotoAddress()).
                            error(R.mipmap.home_sign_head).
                            into(mRoundImageView);
                    UserInfoManager.getUserInfo(userInterface);
                }else{
                    mRoundImageView.setImageResource(R.mipmap.home_no_sign_head);
                }
            }
        });

    }

    /**
     * Handles the grid headers, the banner, the head image and the exam entry. Each branch opens
     * its screen and logs analytics events. An extra first-time event is sent when isFirstRun
     * reports true for that key.
     */
    @OnClick({R.id.main_ar_layout, R.id.main_book_layout, R.id.main_class_layout, R.id.main_muisc_layout,
            R.id.main_ar_btn, R.id.main_book_btn, R.id.main_class_btn, R.id.main_muisc_btn,
            R.id.main_ar_image_btn, R.id.main_book_image_btn, R.id.main_class_image_btn, R.id.main_muisc_image_btn,
            R.id.iv_head, R.id.iv_banner, R.id.rl_exam})
    public void onViewClicked(View view) {
        // Returns early when BaseActivity's isFastClick reports a rapid repeat, so one quick
        // double tap does not start two activities.
        if (isFastClick()){
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.main_muisc_btn:
            case R.id.main_muisc_image_btn:
                intent = new Intent(this, SongsActivity.class);
                startActivity(intent);
                if(SettingManager.getInstance().isFirstRun("firstclassicalnurseryrhymes")){
                    MobclickAgent.onEvent(ArApplication.getInstance(),"firstclassicalnurseryrhymes");
                }

                MobclickAgent.onEvent(getApplicationContext(),"classicalnurseryrhymes");
                break;
            case R.id.main_class_btn:
            case R.id.main_class_image_btn:
                intent = new Intent(this, ClassActivity.class);
                startActivity(intent);

                if(SettingManager.getInstance().isFirstRun("firstInterestingclass")){
                    MobclickAgent.onEvent(ArApplication.getInstance(),"firstInterestingclass");
                }

                MobclickAgent.onEvent(getApplicationContext(),"Interestingclass");
                break;
            case R.id.main_book_btn:
            case R.id.main_book_image_btn:

                if(SettingManager.getInstance().isFirstRun("firsthotpicturebook")){
                    MobclickAgent.onEvent(ArApplication.getInstance(),"firsthotpicturebook");
                }

                MobclickAgent.onEvent(getApplicationContext(),"hotpicturebook");
                intent = new Intent(this, PictureBookActivity.class);
                startActivity(intent);
                break;
            case R.id.main_ar_btn:
            case R.id.main_ar_image_btn:
                intent = new Intent(this, ArListActivity.class);
                startActivity(intent);

                if(SettingManager.getInstance().isFirstRun("firstanimalencyclopedia")){
                    MobclickAgent.onEvent(ArApplication.getInstance(),"firstanimalencyclopedia");
                }
                MobclickAgent.onEvent(getApplicationContext(),"animalencyclopedia");
                break;
            // The exam centre needs a signed-in user. Without a user id, the login dialog is
            // requested through the handler instead.
            case R.id.rl_exam:
                if(SettingManager.getInstance().isFirstRun("firstchallege")){
                    MobclickAgent.onEvent(ArApplication.getInstance(),"firstchallege");
                }
                MobclickAgent.onEvent(getApplicationContext(),"challege");
                if(!TextUtils.isEmpty(SettingManager.getInstance().getUserId())){
                    Intent intent1=new Intent(this, ExamCenterActivity.class);
                    startActivity(intent1);
                }else{
                    handler.sendEmptyMessage(Constants.SHOW_LOGIN_DIALOG_MAIN);
                }

                break;
            case R.id.iv_banner:
                // Does nothing until the banner callback has filled the list. The page opened is
                // the activityUrl of the entry at bannerIndex, the same entry startBanner
                // displays.
                if(!mBannerList.isEmpty()){
                    MobclickAgent.onEvent(ArApplication.getInstance(),"bannerall");
                    if(SettingManager.getInstance().isFirstRun("firstbanner")){
                        MobclickAgent.onEvent(ArApplication.getInstance(),"firstbanner");
                    }

                    MobclickAgent.onEvent(ArApplication.getInstance(),"banner",mBannerList.get(count).getBannerName());
                    intent=new Intent(this,BannerWebPageActivity.class);
                    intent.putExtra("url",mBannerList.get(bannerIndex).getActivityUrl());
                    startActivity(intent);
                }

                break;
            // The head image opens the personal centre only for a signed-in user; otherwise it
            // leads to the login dialog.
            case R.id.iv_head:
                if(!TextUtils.isEmpty(SettingManager.getInstance().getUserId())){
                    Intent intent1=new Intent(this,PersonCenterActivity.class);
                    startActivity(intent1);
                }else{
                    handler.sendEmptyMessage(Constants.SHOW_LOGIN_DIALOG_MAIN);
                }
                break;
        }
    }

    /**
     * Receives clicks for the overlay buttons, which showNewUserAction, showHuabiResult and
     * showActionIsend register with setOnClickListener(this).
     */
    @Override
    public void onClick(View view) {
        if (isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_close:
                llNewUserActionRoot.setVisibility(View.GONE);
                break;
            // Registering from the new-user overlay hides it, then shows the login dialog only if
            // SettingManager reports no login. Signing in from there goes through signIn(true),
            // which can request the event reward.
            case R.id.btn_register:
                llNewUserActionRoot.setVisibility(View.GONE);
                if(!SettingManager.getInstance().isLogin()){
                    handler.sendEmptyMessage(Constants.SHOW_LOGIN_DIALOG_MAIN);
                }
                break;
            case R.id.huabi_close_btn:
                huabiRootView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds a fresh dialog on each call from dialog_login. The dialog is final so the anonymous
     * listeners can dismiss it.
     */
    private void showLoginDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.DefaultDialog).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_login, null);
        ImageView cancel= (ImageView) v.findViewById(R.id.login_cancel_btn);
        ImageView huawei= (ImageView) v.findViewById(R.id.login_huawei_btn);
        ImageView weixin= (ImageView) v.findViewById(R.id.login_weixin_btn);
        ImageView other=(ImageView)v.findViewById(R.id.login_other_btn);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only this button signs in, with forceLogin true. The two buttons below only show a toast
        // and leave the dialog open.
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
        // A touch outside does not close the dialog, so the cancel button is the on-screen way
        // out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(v);
        dialog.show();
    }

    /**
     * 登录华为账号
     */
    private void signIn(final boolean forceLogin) {

        HMSAgent.Hwid.signIn(forceLogin, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, SignInHuaweiId signInResult) {
                LogUtil.i("onResult----------------" + rtnCode);
                // Sign-in result processing.
                if (rtnCode == 0 && signInResult != null) {
                    LogUtil.i("登录成功=========");
                    // On success, the account's uid, display name, photo URL and openId are saved.
                    // The openId becomes the user id that every "is signed in" check in this class
                    // reads.
                    SettingManager.getInstance().setHwUid(signInResult.getUid());
                    SettingManager.getInstance().setmAccount(signInResult.getDisplayName());
                    SettingManager.getInstance().setmPhotoAddress(signInResult.getPhotoUrl());
                    SettingManager.getInstance().setUserId(signInResult.getOpenId());
                    LogUtil.i("forceLogin:" + forceLogin);
                    // The reward request is made only for a sign-in started from the dialog, and
                    // only after the banner callback has set the event as started. Silent sign-ins
                    // from onResume never request it.
                    if(forceLogin){
                        LogUtil.i("forceLogin:" + forceLogin);
                        if(SettingManager.getInstance().isHuaBiStart()){
                            mHuabiManager.getHuabi(signInResult.getOpenId(),signInResult.getUid());
                        }
                    }
                    // Sends integral change type "1" after every successful sign-in, whether
                    // silent or forced, and then refreshes the head image and user info.
                    changeIntegrals("1");
                    setHeadImg();

                } else {
                    // Any non-zero code or null result clears all four stored account fields.
                    // Later resumes then take the signed-out path and do not retry a silent
                    // sign-in.
                    SettingManager.getInstance().setmAccount("");
                    SettingManager.getInstance().setmPhotoAddress("");
                    SettingManager.getInstance().setUserId("");
                    SettingManager.getInstance().setHwUid("");
                    showNoUserInfo();
                }
            }
        });
    }

    /**
     * Sends an integral change of the given type through IntegralManager. The callbacks update no
     * view and no field of this class.
     */
    private void changeIntegrals(final String typeId) {
        LogUtil.i(" typeId:" + typeId);
        IntegralManager.changeIntegrals(typeId, new DefaultInterface<ContentEntity<Integer>>() {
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
            public void fetchedData(ContentEntity<Integer> result) {

                if ("1".equals(typeId) && "200".equals(result.getResultCode())) {
                }

            }
        });

    }

    /**
     * 签到
     */
    private void showSignIntegral(String integral) {
        // Shows "+integral" in a panel that slides in with anim_integral_in and hides itself when
        // the animation ends.
        LogUtil.i("showSignIntegral");
        // After its first inflate, a ViewStub is replaced in the hierarchy and findViewById
        // returns null, so the stub is inflated only once and later calls reuse the inflated
        // views.
        ViewStub vsIntegral = (ViewStub) findViewById(R.id.vs_integral);
        if (vsIntegral != null) {
            vsIntegral.inflate();
        }
        TextView tv = (TextView) findViewById(R.id.tv_stars);
        tv.setText("+" + integral);
        View rootView = findViewById(R.id.ll_integral_root);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_integral_in);
        rootView.startAnimation(animation);
        rootView.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the panel at the end of the animation lets the next call start from a
                // hidden view again.
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Index into mBannerList of the banner shown and opened. Nothing in this class changes it, so
     * it stays 0 and picks the first loaded banner.
     */
    private int bannerIndex = 0;

      /**
       * The image URL is AppConfigManager.getImagePath() followed by the banner's imgUrl. The
       * index must be below mBannerList.size(), which the caller ensures by checking the list is
       * not empty.
       */
      private void startBanner(int index) {
          GlideUtils.getInstance().glideUrlToImage(this,mBannerImage,
                  AppConfigManager.getImagePath()+mBannerList.get(index).getImgUrl());
    }

    /**
     * Sets the DuMix AR app id, API key and secret key before any AR view can be opened from this
     * screen.
     */
    private void initAR(){
        DuMixARConfig.setAppId("YOUR_DUMIX_AR_APP_ID");
        DuMixARConfig.setAPIKey("YOUR_DUMIX_AR_API_KEY");
        DuMixARConfig.setSecretKey("YOUR_DUMIX_AR_SECRET_KEY");
    }

    /**
     * A back press is handled here and never passed on; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown( int keyCode,  KeyEvent event) {
        LogUtil.i("onKeyDown----------------" + keyCode);
        boolean flag;
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下的如果是BACK
            if ((System.currentTimeMillis() - exitTime) > 2000)  //System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                // For example, presses at t=10000 and t=11500 finish the activity because the gap
                // is 1500 ms. A second press at t=12500 (gap 2500 ms) shows the hint again and
                // restarts the window.
                ToastUtils.showToast(MainActivityNew.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            }else {
                MainActivityNew.this.finish();
            }
            flag=true;
        } else {
            flag=super.onKeyDown(keyCode,event);
        }
        return flag;
    }

    /**
     * Each set*Data method builds a new RecommendAdapter with the shared handler, gives it a
     * section constant and the list, and replaces the grid's adapter. The four methods differ only
     * in the constant, list and grid.
     */
    private void setArData() {
        RecommendAdapter mExampleAdapter=new RecommendAdapter(this,handler);
        mExampleAdapter.setDate(Constants.RECOMMEND_AR,mArExampleInfoList);
        mArRecyclerView.setAdapter(mExampleAdapter);
    }

    private void setBookData() {
        RecommendAdapter mExampleAdapter=new RecommendAdapter(this,handler);
        mExampleAdapter.setDate(Constants.RECOMMEND_BOOK,mPictureBookInfoList);
        mBookRecyclerView.setAdapter(mExampleAdapter);
    }

    private void setClassData() {
        RecommendAdapter mExampleAdapter=new RecommendAdapter(this,handler);
        mExampleAdapter.setDate(Constants.RECOMMEND_CLASS,mInterestingClassList);
        mClassRecyclerView.setAdapter(mExampleAdapter);
    }

    private void setMuiscData() {
        RecommendAdapter mExampleAdapter=new RecommendAdapter(this,handler);
        mExampleAdapter.setDate(Constants.RECOMMEND_MUISC,mMuiscInfoInfoList);
        mMuiscRecyclerView.setAdapter(mExampleAdapter);
    }


    /**
     * Request code 1 is handled as the storage permission asked for during the update check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // With permission granted, the update dialog is shown for the entity saved by
            // mCheckVersionInterface. With permission denied, the activity finishes, so no update
            // is shown.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.i(" EXTERNAL_STORAGE");
                    UpdateUtils.showUpdateDialogLand(entity, this, handler);
                    // Music is stopped while the update dialog is up, the same as on the direct
                    // path in mCheckVersionInterface.
                    stopService(serviceintent);
                } else {
                    LogUtil.i(" finish();");
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * Stops the audio service whenever the screen leaves the foreground. onResume restarts it
     * through START_BGM if music is enabled.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopService(serviceintent);
    }

    /**
     * Handles the screen's messages. The activity is held through a WeakReference, and messages
     * are ignored once it has been collected.
     */
    public class MyHandler extends Handler {
        private final WeakReference<MainActivityNew> mActivty;

        private MyHandler(MainActivityNew activity) {
            mActivty = new WeakReference<MainActivityNew>(activity);
        }

        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            MainActivityNew mainActivity = mActivty.get();
            if (mainActivity != null) {
                switch (msg.what) {

                    // arg1 == 1 schedules exit, otherwise background music starts
                    case Constants.START_BGM:
                        // arg1 is 1 only when a sender sets it explicitly; the START_BGM message
                        // sent in onResume has arg1 0.
                        int index = msg.arg1;
                        if (index == 1) {
                            sendEmptyMessageDelayed(Constants.SYSTEM_EXIT, Constants.SYSTEM_EXIT_TIME);
                        } else {
                            if (SettingManager.getInstance().isPlayMusic()) {
                                startService(serviceintent);
                            }
                        }
                        break;

                    // show login dialog
                    case Constants.SHOW_LOGIN_DIALOG_MAIN:
                        showLoginDialog();
                        break;

                    // update download progress
                    case UpdateUtils.UPDATE_PROGRESS:

                        UpdateUtils.updateProgress();
                        break;
                    // exit process
                    case Constants.SYSTEM_EXIT:
                        // Ends the whole process with status 1, not just this activity. It is
                        // reached only after the SYSTEM_EXIT_TIME delay scheduled in the START_BGM
                        // branch.
                        System.exit(1);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;

                }

            }
        }
    }

    /**
     * The latest version-check result is kept so onRequestPermissionsResult can show the update
     * dialog after the user answers the storage prompt.
     */
    CheckVersionResultEnyity entity;
    DefaultInterface mCheckVersionInterface=new DefaultInterface() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onError() {

        }

        // The flag is set before the null check, so even a null result stops the check from being
        // repeated on later resumes.
        @Override
        public void fetchedData(Object result) {
            ckeckIsOK=true;
            if(result!=null){
                entity=(CheckVersionResultEnyity)result;
                LogUtil.i("检测更新fetchedData----"+ entity.getResultCode());
                // Result code "1" leads to the update dialog. If verifyStoragePermissions returns
                // false, nothing more happens here, and the dialog depends on
                // onRequestPermissionsResult.
                if("1".equals(entity.getResultCode())){
                    if(!(PermisionUtils.verifyStoragePermissions(MainActivityNew.this))){
                    }else{
                        UpdateUtils.showUpdateDialogLand(entity,MainActivityNew.this,handler);
                        stopService(serviceintent);
                    }
                }
            }
        }
    };

    private HuabiManager mHuabiManager;
    /**
     * Receives the reward result from HuabiManager.getHuabi, which is called only from a forced
     * sign-in.
     */
    HuabiInterface<String> mHuabiInterface=new HuabiInterface<String>() {
        @Override
        public void onHuabiError() {
        }

        @Override
        public void getHuabiData(String result) {
            LogUtil.i("获得花币--"+result);
            // An exact match on the fixed end-of-event text shows the event-ended overlay. Any
            // other string is shown as the reward text.
            if("活动已经结束".equals(result)){
                showActionIsend();
            }else {
                showHuabiResult(result);
            }

        }
    };

    DefaultInterface bannnerInterface=new DefaultInterface<ArrayList<BannerInfo>>() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onError() {
            LogUtil.i(" onError()-------");
        }

        // Banners are appended; the flag prevents a second request from adding them again for this
        // activity instance.
        @Override
        public void fetchedData(ArrayList<BannerInfo> result) {
            bannerIsOK=true;
            // A null result would throw here, because addAll needs a collection.
            mBannerList.addAll(result);
            LogUtil.i("bannner回调fetchedData");
            for (BannerInfo info:mBannerList){
                switch (info.getBannerId()){
                    // The banner with id 3 is the reward event. It is cached in
                    // DataCacheManger.huabiInfo, and its start time decides whether the event
                    // counts as started.
                    case 3:
                        DataCacheManger.huabiInfo=info;
                        LogUtil.i("ettingManager.getInstance().isLogin()"+SettingManager.getInstance().isLogin());
                        LogUtil.i("getUserId():"+SettingManager.getInstance().getUserId());
                        // The new-user overlay appears only for a user who is not logged in, with
                        // banner status 1 and a start time that DateUtils.huaBiisStart accepts.
                        // Setting HuaBiStart here is what later lets signIn(true) request the
                        // reward.
                        if((!SettingManager.getInstance().isLogin())&&info.getStatus()==1){
                            if(DateUtils.huaBiisStart(DataCacheManger.huabiInfo.getStartTime())){
                                SettingManager.getInstance().setHuaBiStart(true);
                                showNewUserAction();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Shows the entry at bannerIndex once the list is loaded; an empty list shows none.
            if(!mBannerList.isEmpty()){
                startBanner(bannerIndex);
            }
        }
    };

    ArExampleInterface mArExampleInterface=new ArExampleInterface() {
        @Override
        public void onArExampleError() {
              LogUtil.i("onArExampleError()");
        }

        // The result is cast to a list of ArExampleInfo without a check, so a different result
        // type would throw ClassCastException here.
        @Override
        public void getArExampleListData(Object result, String typeId) {
            exampleIsOK=true;
            List<ArExampleInfo> list=(List<ArExampleInfo>)result;
            LogUtil.i("百科:"+list.size());
            // Clearing first makes the AR section show only the latest response, unlike the other
            // sections, which append.
            mArExampleInfoList.clear();
            mArExampleInfoList.addAll(list);
            setArData();
        }
    };

    DefaultInterface bookinterface=new DefaultInterface<ListContent<PictureBookInfo>>() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onError() {
            LogUtil.i("动态绘本onError()");
        }

        // Book, class and music callbacks each append result.getList() and rebuild their grid. A
        // null result or a null list throws before the adapter is set, though the flag is already
        // true.
        @Override
        public void fetchedData(ListContent<PictureBookInfo> result) {
           bookIsOK=true;
           LogUtil.i("动态绘本fetchedData");
            mPictureBookInfoList.addAll(result.getList());
            setBookData();
        }
    };

    DefaultInterface classInterface=new DefaultInterface<ListContent<InterestingClassInfo>>() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onError() {
            LogUtil.i("趣味课堂 onError() ");
        }

        @Override
        public void fetchedData(ListContent<InterestingClassInfo> result) {
            classIsOK=true;
            mInterestingClassList.addAll(result.getList());
            LogUtil.i("趣味课堂 fetchedData---");
            setClassData();
        }
    };

    DefaultInterface songInterface=new DefaultInterface<ListContent<MuiscInfo>>() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onError() {
            LogUtil.i("儿歌 onError() ");
        }

        @Override
        public void fetchedData(ListContent<MuiscInfo> result) {
            muiscIsOK=true;
            mMuiscInfoInfoList.addAll(result.getList());
            LogUtil.i("儿歌 fetchedData---");
            setMuiscData();
        }
    };

    /**
     * Clears the shared model cache and the cached user info that userInterface stored in
     * DataCacheManger.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy()===");
        DataCacheManger.modelData.clear();
        DataCacheManger.userInfo=null;
    }

    @BindView(R.id.iv_head)
    RoundImageView mRoundImageView;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_rankno)
    TextView mTvRankno;
    @BindView(R.id.tv_integrals)
    TextView mTvIntegrals;
    @BindView(R.id.tv_userid)
    TextView mTvUserid;
    private UserInfo mUserInfo;

     /**
      * Fills the header after UserInfoManager.getUserInfo, which setHeadImg calls after a
      * successful sign-in.
      */
     DefaultInterface userInterface=new DefaultInterface<ContentEntity<UserInfo>>() {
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
        public void fetchedData( ContentEntity<UserInfo> result) {
            LogUtil.i("获取用户信息--");
          // A null content leaves both the cache and the header unchanged.
          mUserInfo=result.getContent();
          if(mUserInfo!=null){
              DataCacheManger.userInfo=mUserInfo;
              showUserInfo(mUserInfo);
          }
        }
    };

    /**
     * Shows total stars, rank and user id from the fetched info. The nickname comes from the
     * display name saved at sign-in, not from UserInfo.
     */
    private void showUserInfo(final UserInfo userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("显示用户信息....");
                mTvIntegrals.setText(""+userInfo.getTotalStars());
                mTvRankno.setText(""+userInfo.getRankNo());
                mTvNickname.setText(SettingManager.getInstance().getmAccount());
                mTvUserid.setText("ID:"+userInfo.getUserId());
            }
        });
    }
    /**
     * Resets the header to zeros, empty text and the signed-out head image. It runs on the UI
     * thread because the sign-in failure callback also calls it.
     */
    private void showNoUserInfo(){
         runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 LogUtil.i("显示用户信息...null");
                 mTvIntegrals.setText(""+0);
                 mTvRankno.setText(""+0);
                 mTvNickname.setText("");
                 mTvUserid.setText("ID:");
                 mRoundImageView.setImageResource(R.mipmap.home_no_sign_head);
             }
         });

    }

    private View llNewUserActionRoot;
    /**
     * Inflates the new-user overlay once and wires its close and register buttons to onClick.
     * llNewUserActionRoot is set here, so those buttons can hide it.
     */
    private void showNewUserAction(){
        LogUtil.i("显示活动----");
        ViewStub viewStub = (ViewStub) findViewById(R.id.new_user_action);
        if (viewStub != null) {
            viewStub.inflate();
        }
        llNewUserActionRoot = findViewById(R.id.ll_new_user_action_root);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }
    private TextView mTextView;
    private View huabiRootView;
    /**
     * Inflates the reward overlay once, puts the reward text in tv_huabi, and wires its close
     * button. huabiRootView is kept so onClick can hide it.
     */
    private void showHuabiResult(String huabiResult){
        LogUtil.i("获得花币----");
        ViewStub viewStub = (ViewStub) findViewById(R.id.huabi_result);
        if (viewStub != null) {
            viewStub.inflate();
        }
       huabiRootView= findViewById(R.id.hubabi_action_root);
       mTextView=(TextView)findViewById(R.id.tv_huabi);
       mTextView.setText(huabiResult);
       findViewById(R.id.huabi_close_btn).setOnClickListener(this);
    }
    /**
     * Inflates the event-ended overlay and looks up the same root id and close button as the
     * reward overlay, so huabi_close_btn hides whichever was last set in huabiRootView.
     */
    private void showActionIsend(){
        LogUtil.i("显示活动结束----");
        ViewStub viewStub = (ViewStub) findViewById(R.id.huabi_result_end);
        if (viewStub != null) {
            viewStub.inflate();
        }
        huabiRootView= findViewById(R.id.hubabi_action_root);
        findViewById(R.id.huabi_close_btn).setOnClickListener(this);
    }

}
