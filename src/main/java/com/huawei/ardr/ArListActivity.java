/*
 * Shows the AR class list as two linked pagers: a header pager with fixed images and a body pager
 * filled from a network request, with the screen background following the page position. onCreate
 * builds the views and the ArClassesManager. onResume starts the list request only when the
 * network is up, the body pager has no adapter yet and no request is pending. Either callback
 * clears the pending flag, so a later resume can retry after an error. The person-center button
 * opens the profile when a user id is stored; otherwise it posts a message to MyHandler, which
 * shows a login dialog whose sign-in stores the account in SettingManager and may claim coins
 * through HuabiManager.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.ardr.adapter.MainImgAdapter;
import com.huawei.ardr.adapter.MyFragmentPagerAdapter;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.ArClassesInfo;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.event.BaseLinkPageChangeListenerNew;
import com.huawei.ardr.interfaces.ArClassesInterface;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.interfaces.HuabiInterface;
import com.huawei.ardr.manager.ArClassesManager;
import com.huawei.ardr.manager.HuabiManager;
import com.huawei.ardr.manager.IntegralManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.SysUtil;
import com.huawei.ardr.view.LinkageViewPager;
import com.huawei.ardr.widget.FixedSpeedScroller;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

/**
 * ar列表activity
 *
 */

public class ArListActivity extends BaseActivity implements  ArClassesInterface {

    /**
     * Created during field initialisation, so it exists before onCreate; getArClassesList also
     * hands it to the fragment pages through MyFragmentPagerAdapter.
     */
    private MyHandler handler = new MyHandler(this);
    private RelativeLayout root_layout;
    private LinkageViewPager headerVp;
    private LinkageViewPager bodyVp;
    ImageView iv_back;

    private ArClassesManager mArClassesManager;  //数据请求管理类
    /**
     * True while a list request is outstanding, so onResume cannot start a second one;
     * getArClassesList and onArClassesError both reset it.
     */
    private boolean isRequestNet = false; //判断是否是正常请求网络的状态
    //领取花币结果页面相关控件
    private View huabiRootView;
    private TextView mTextView;
    /**
     * 花币网络请求的接口返回
     */
    HuabiInterface<String> mHuabiInterface = new HuabiInterface<String>() {
        @Override
        public void getHuabiData(String result) {
            LogUtil.i("获得花币--" + result);
            if ("活动已经结束".equals(result)) {
                showActionIsend();
            } else {
                showHuabiResult(result);
            }
        }

        @Override
        public void onHuabiError() {

        }
    };
    /**
     * Built from mHuabiInterface while fields are initialised, which works only because that field
     * is declared and assigned above this one.
     */
    private HuabiManager mHuabiManager = new HuabiManager(mHuabiInterface);

    //领取花币完成后显示活动结束的UI
    private void showActionIsend() {
        LogUtil.i("显示活动结束----");
        ViewStub viewStub = (ViewStub) findViewById(R.id.huabi_result_end);
        if (viewStub != null) {
            viewStub.inflate();
        }
        // Both result layouts use this root id, so the close button in onClick hides whichever
        // result view was inflated last.
        huabiRootView = findViewById(R.id.hubabi_action_root);  //领取花币完成后显示的结果View
        View tvHuabiClose = findViewById(R.id.huabi_close_btn);
        tvHuabiClose.setOnClickListener(this);
    }

    //领取花币完成后结果展示UI
    private void showHuabiResult( String result) {
        LogUtil.i("显示活动----");
        ViewStub viewStub = (ViewStub) findViewById(R.id.huabi_result);
        if (viewStub != null) {
            viewStub.inflate();
        }
        huabiRootView = findViewById(R.id.hubabi_action_root);  //领取花币完成后显示的结果View
        mTextView = (TextView) findViewById(R.id.tv_huabi);
        mTextView.setText(result);
        View tvHuabiClose = findViewById(R.id.huabi_close_btn);
        tvHuabiClose.setOnClickListener(this);
    }




    /**
     * One image per header page, passed to MainImgAdapter in initViewPager.
     */
    private int[] heaadImgs = {
            R.mipmap.main_bottom_bg1,      //第1个放小人的背景
            R.mipmap.main_bottom_bg2,
            R.mipmap.main_bottom_bg3};
    /**
     * Indexed by changeBg with the page position taken modulo the array length of 3.
     */
    private int[] backgs = {R.mipmap.main_bg1, R.mipmap.main_bg2, R.mipmap.main_bg3};


    @Override
    protected int getContentViewId() {
        return R.layout.activity_arlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.i("onCreate(Bundle savedInstanceState)");

        //隐藏状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // initView must run first because changeBg, called through the page listeners, uses
        // root_layout.
        initView();
        initViewPager();

        // Created after the views; onResume, which runs after onCreate, needs it to start the
        // request.
        mArClassesManager = new ArClassesManager(this);

    }

    /**
     * 有网络且尚无数据时请求ar列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SysUtil.isNetAvailable(ArApplication.getInstance().getApplicationContext())) {
            // A null body adapter means no list has loaded yet, so resuming after a successful
            // load sends no new request.
            if (bodyVp.getAdapter() == null && !isRequestNet) {
                isRequestNet = true;
                mArClassesManager.requestArClassList();
            }
        } else {  //无网络的时候
            LogUtil.i("当前无网络，请检查网络");
            Toast.makeText(ArApplication.getInstance().getApplicationContext(), "当前无网络，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        headerVp = (LinkageViewPager) findViewById(R.id.header_vp);
        bodyVp = (LinkageViewPager) findViewById(R.id.body_vp);
        // Each pager is handed the other so the two can follow one another's scrolling.
        headerVp.setViewPager(bodyVp);
        bodyVp.setViewPager(headerVp);
        headerVp.setAdapter(new MainImgAdapter(getApplicationContext(), heaadImgs));
        // Both pagers report page changes to this activity through BaseLinkPageChangeListenerNew.
        bodyVp.addOnPageChangeListener(new BaseLinkPageChangeListenerNew(this));
        headerVp.addOnPageChangeListener(new BaseLinkPageChangeListenerNew(this));
    }

    /**
     * 初始化view
     */
    private void initView() {

        LogUtil.i("initView;");
        root_layout = (RelativeLayout) findViewById(R.id.root_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Besides the back button, this also serves the coin result close buttons wired in
        // showActionIsend and showHuabiResult.
        switch (v.getId()) {

            case R.id.iv_back:
                ArListActivity.this.finish();
                break;

            case R.id.tv_person_center_btn:
                LogUtil.i("loginisOk:" +TextUtils.isEmpty(SettingManager.getInstance().getUserId()));
                // An empty user id means no successful sign-in is stored. In that case
                // SHOW_LOGIN_DIALOG_AR opens the login dialog.
                if (!TextUtils.isEmpty(SettingManager.getInstance().getUserId())
                        ) {
                    Intent intent = new Intent(this, PersonCenterActivity.class);
                    startActivity(intent);
                } else {
                    // Posting the message defers the dialog to MyHandler.handleMessage on the main
                    // thread after this click returns.
                    handler.sendEmptyMessage(Constants.SHOW_LOGIN_DIALOG_AR);
                }
                break;

            case R.id.huabi_close_btn:  //点击花币领取结果按钮的关闭按钮
                // huabiRootView is set by whichever result method inflated the view carrying the
                // close button.
                huabiRootView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }



    /**
     * 华为账号登录
     */
    private void signIn(final boolean isByUser) {
        //调用"华为账号服务API"提供的登录方法
        HMSAgent.Hwid.signIn(isByUser, new SignInHandler() {
            // Called with isByUser true from the login dialog; the flag goes both to
            // HMSAgent.Hwid.signIn and to the coin-claim check below.
            @Override
            public void onResult(int retCode, SignInHuaweiId signInHuaweiId) {
                LogUtil.i("onResult----------------"+retCode);
                // Success needs return code 0 and a non-null account object; any other combination
                // clears the stored account.
                if (retCode == 0 && signInHuaweiId != null) {
                    //登录成功才会进入此条件分支
                    LogUtil.i("登录成功=========");
                    LogUtil.i("signInResult.getUid():" + signInHuaweiId.getUid());
                    LogUtil.i("昵称:" + signInHuaweiId.getDisplayName());
                    LogUtil.i("openid:" + signInHuaweiId.getOpenId());
                    LogUtil.i("头像url:" + signInHuaweiId.getPhotoUrl());
                    //获取个人信息成功后，执行相关任务

                    SettingManager.getInstance().setmAccount(signInHuaweiId.getDisplayName());
                    SettingManager.getInstance().setmPhotoAddress(signInHuaweiId.getPhotoUrl());
                    // Storing the open id as the user id makes the next person-center click open
                    // PersonCenterActivity instead of the dialog.
                    SettingManager.getInstance().setUserId(signInHuaweiId.getOpenId());//userid使用openid

                    // Coins are claimed only for a user-started sign-in while SettingManager
                    // reports the activity as started, sending both the open id and the uid.
                    if (isByUser && SettingManager.getInstance().isHuaBiStart()) {//活动开始中，且点击登录的时候领取的huabi
                        mHuabiManager.getHuabi(signInHuaweiId.getOpenId(), signInHuaweiId.getUid());//领取花币的网络请求
                    }
                    // Type id "1" is sent on every successful sign-in, whether or not the user
                    // started it.
                    changeIntegrals("1");  //登录成功 自动增加积分

                } else {
                    // Clearing all three values makes the person-center button show the login
                    // dialog again.
                    SettingManager.getInstance().setmAccount("");
                    SettingManager.getInstance().setmPhotoAddress("");
                    SettingManager.getInstance().setUserId("");
                }

            }
        });
    }

    //登录成功 自动注册积分
    private void changeIntegrals( String typeId) {

        LogUtil.i(" typeId:" + typeId);

        // The request goes through the static IntegralManager with a callback that handles none of
        // its outcomes.
        IntegralManager.changeIntegrals(typeId, new DefaultInterface<ContentEntity<Integer>>() {
            @Override
            public void fetchedData(ContentEntity<Integer> entity) {
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void onError() {

            }
        });


    }

    /**
     * Inflates the integral stub once, shows the value with a plus sign (for "5", the text reads
     * "+5"), then plays anim_integral_in on the root view.
     */
    private void showSignIntegral(String integral) {

        LogUtil.i("showSignIntegral");
        ViewStub vsIntegral = (ViewStub) findViewById(R.id.vs_integral);
        if (vsIntegral != null) {
            vsIntegral.inflate();
        }
        TextView tv = (TextView) findViewById(R.id.tv_stars);
        tv.setText("+" + integral);
        final View rootView = findViewById(R.id.ll_integral_root);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_integral_in);
        rootView.startAnimation(animation);
        rootView.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hiding the view when the animation ends makes the badge disappear once it has
                // played.
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 加载登录弹框
     */
    private void showLoginDialog() {
        // Built with the DefaultDialog style and a custom layout; only the cancel and sign-in
        // buttons dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.DefaultDialog).create();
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
                // true marks the sign-in as user-started, which allows the coin claim in signIn.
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

        // Touching outside does not close the dialog, so the user must pick one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(v);
        dialog.show();

    }





    /**
     * 数据请求出错
     */
    @Override
    public void onArClassesError() {
        // Clearing the flag lets the next onResume send the request again.
        isRequestNet = false;
        LogUtil.i(" onArClassesError()");
    }

    /**
     * 成功的把结果返回过来
     *
     * @param result
     */
    @Override
    public void getArClassesList(Object result) {

        List<ArClassesInfo> list = null;
        try {

            // The finally block clears isRequestNet even if the cast or size call throws; the
            // scroll speed change below is then skipped.
            list = (List<ArClassesInfo>) result;
            LogUtil.i("getArClassesList" + list.size());

            bodyVp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list, handler));
            // Starts far from zero; if changeBg gets position 600, then 600 % 3 = 0 picks
            // main_bg1.
            bodyVp.setCurrentItem(600);//起始位置给个比较大的数

        } finally {
            isRequestNet = false;
        }
        // Runs after each successful load, installing a new scroller on the body pager.
        setViewPagerScrollSpeed(bodyVp);
    }

    //反射设置Viewpager滑动速度
    private void setViewPagerScrollSpeed(ViewPager mViewPager) {
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(mViewPager, scroller);
            // The 500 duration is set on the instance already stored in the pager, so it takes
            // effect for later page scrolls.
            scroller.setmDuration(500);
        } catch (Exception e) {

        }
    }

    /**
     * Public so the page listeners can call it; for position 4, 4 % 3 = 1 selects main_bg2.
     */
    public void changeBg(int position) {
        LogUtil.i("changeBg" + position);
        root_layout.setBackgroundResource(backgs[position % backgs.length]);
    }

    /**
     * 弱引用持有外部activity，避免内存泄漏
     */
    public class MyHandler extends Handler {

        //持有对象
        private final WeakReference<ArListActivity> mActivty;

        private MyHandler(ArListActivity activity) {
            mActivty = new WeakReference<>(activity);
        }

        /**
         * Acts only while the weak reference still yields the activity; the login dialog code
         * belongs to the enclosing activity instance.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArListActivity outer = mActivty.get();
            if (outer != null) {
                switch (msg.what) {

                    //显示登录弹框
                    case Constants.SHOW_LOGIN_DIALOG_AR:
                        showLoginDialog();
                        break;

                    default:
                        break;

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
