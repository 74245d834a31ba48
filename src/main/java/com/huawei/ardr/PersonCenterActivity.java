/*
 * Shows the signed-in user's profile header (avatar, name, ID, points and level icon) above a
 * fixed four-row list of actions and settings. Each onResume runs a silent sign-in with the HMS
 * account SDK. Its callback stores or clears the account fields in SettingManager and posts
 * LOGIN_DONE, and MyHandler then refreshes the header and, for a signed-in user, requests fresh
 * user info, whose reply arrives in fetchedData or onError. Row taps become LEFT_CLICK messages
 * that a fastClick flag throttles to one per second. The version-check row may need storage
 * permission first, so the check result is kept in entity and the update dialog is reopened from
 * onRequestPermissionsResult.
 */
package com.huawei.ardr;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.entity.CheckVersionResultEnyity;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.UserInfo;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.manager.CheckVersionManager;
import com.huawei.ardr.manager.DataCacheManger;
import com.huawei.ardr.manager.IntegralManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.manager.UserInfoManager;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.PermisionUtils;
import com.huawei.ardr.utils.RankUtils;
import com.huawei.ardr.utils.SysUtil;
import com.huawei.ardr.utils.ToastUtils;
import com.huawei.ardr.utils.UpdateUtils;
import com.huawei.ardr.utils.statusbar.StatusBarHelper;
import com.huawei.ardr.view.RoundImageView;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonCenterActivity extends BaseActivity implements DefaultInterface<ContentEntity<UserInfo>> {
    /**
     * Message code for a finished sign-in attempt; its value differs from LEFT_CLICK and
     * FAST_CLICK, so MyHandler can tell the three apart.
     */
    private static final int LOGIN_DONE = 73;
    private static final String TAG = "PersonCenterActivity";
    public static final int LEFT_CLICK = 71;
    public static final int FAST_CLICK = 72;
    private ImageView left_btn, setting_btn;
    private RoundImageView iv_huaweiUser;
    private TextView tv_huaweiUser;
    /**
     * True means the next LEFT_CLICK will be handled; MyHandler clears it while handling a tap,
     * and a FAST_CLICK sent 1000 ms later sets it back.
     */
    private boolean fastClick = true;
    private RecyclerView mRecycler;
    private TextView tvIntegral;
    private TextView tvUserId;
    /**
     * The version code is sent with the update check; the version name is shown on row 3 with a
     * "V" prefix.
     */
    private String mVersionCode, mVersionName;
    private String mScore;     //查询个人积分
    private LinearLayout cardLayout, scoreLayout;
    /**
     * These three account fields are filled from the sign-in result and set to empty strings when
     * sign-in fails.
     */
    public String mUserID;
    public String mAccount;
    public String mPhotoAddress;
    /**
     * Holds the last version-check result so the update dialog can still be shown after the
     * storage permission answer comes back.
     */
    CheckVersionResultEnyity entity;
    /**
     * Row taps, sign-in completion, the click throttle reset and update progress all pass through
     * this one handler, so they run one at a time on the main thread.
     */
    private Handler mHandler = new MyHandler(this);
    private boolean playMusic;
    /**
     * User level string passed to RankUtils to choose the level icon; empty when no user info is
     * available.
     */
    private String level = "";
    private ImageView iv_Level;
    private TextView tv_starNum;
    private int starNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.statusBarLightMode(this);
        LogUtil.i("onCreate:--------------");
        mVersionCode = SysUtil.getAppVersionCode(this);
        mVersionName = SysUtil.getAppVersionName(this);
        // Must be read before initView, because each view holder sets its switch from playMusic
        // when it is created.
        playMusic = SettingManager.getInstance().isPlayMusic();
        LogUtil.i("playMusic" + playMusic);
        initTitle();
        initData();
        initView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_person_center;
    }

    /**
     * Binds the header views and makes this activity the click listener for the back button and
     * the score and card layouts, which onClick tells apart by view id.
     */
    private void initTitle() {
        left_btn = (ImageView) findViewById(R.id.pc_back_btn);
        tvUserId = (TextView) findViewById(R.id.tv_userId);
        left_btn.setOnClickListener(this);
        scoreLayout = (LinearLayout) findViewById(R.id.score_layout);
        cardLayout = (LinearLayout) findViewById(R.id.card_layout);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);

        scoreLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
    }

    /**
     * Pairs an image resource with a string resource for one list row; note that the constructor
     * takes the image first and the string second.
     */
    private class HistoryType {
        private int mStringRes;
        private int mImageRes;


        public HistoryType(int imageRes, int stringRes) {
            mStringRes = stringRes;
            mImageRes = imageRes;
        }

        public int getStr() {
            return mStringRes;
        }

        public int getImg() {
            return mImageRes;
        }
    }

    /**
     * Row behaviour depends on position: row 1 holds the music switch, row 3 shows the version
     * name, and every row posts its position to mHandler when tapped.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecVH> {
        List<HistoryType> products = new ArrayList<>();

        public RecyclerAdapter(List<HistoryType> products) {
            this.products = products;
        }

        @Override
        public RecVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_list, parent, false);
            return new RecVH(view);
        }

        @Override
        public void onBindViewHolder(final RecVH holder, final int position) {
            holder.tvTitle.setText(products.get(position).getStr());
            holder.ivPic.setImageResource(products.get(position).getImg());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses getAdapterPosition at tap time, so arg1 is the row's current index;
                    // MyHandler reacts to 0 (toast), 2 (feedback) and 3 (version check).
                    mHandler.obtainMessage(LEFT_CLICK, holder.getAdapterPosition(), 0).sendToTarget();
                }
            });

            // Row 1 is the music switch row, so its arrow is hidden and the row is made
            // unclickable, which leaves the switch to take the touch.
            if (position == 1) {
                holder.switch_default.setVisibility(View.VISIBLE);
                holder.ivArrow.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
            } else {
                holder.switch_default.setVisibility(View.GONE);
                holder.itemView.setClickable(true);
            }

            // Row 3 is the version row; for example, a version name of 1.2.0 is shown as "V1.2.0".
            // Every other row's text is cleared, so a recycled holder shows no stale version.
            if (position == 3) {
                holder.tvEview.setText("V" + mVersionName);
                holder.ivArrow.setVisibility(View.GONE);
            } else {
                holder.tvEview.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        public class RecVH extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvEview;
            ImageView ivPic;
            ImageView ivArrow;
            Switch switch_default;

            public RecVH(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_history_type);
                ivPic = (ImageView) itemView.findViewById(R.id.iv_history_image);
                tvEview = (TextView) itemView.findViewById(R.id.tv_Edition_type);
                ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
                switch_default = (Switch) itemView.findViewById(R.id.switch_default);
                // Checked before the listener is attached, so setting the starting state does not
                // write back to SettingManager. The state is set only when a holder is created,
                // from the playMusic value read in onCreate.
                switch_default.setChecked(playMusic);
                switch_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Updates the field as well as the stored setting, so any holder created
                        // after this toggle starts in the new state.
                        playMusic = isChecked;
                        SettingManager.getInstance().setPlayMusic(playMusic);
                    }
                });
            }
        }
    }

    /**
     * imgIds and strIds are parallel arrays of equal length; index i becomes row i, and this order
     * fixes the row meanings that the adapter and MyHandler check by position.
     */
    private final int[] imgIds = new int[]{R.mipmap.pc_item_1, R.mipmap.music,R.mipmap.pc_item_4,
            R.mipmap.pc_item_5};
    private final int[] strIds = new int[]{R.string.my_list_item1, R.string.my_list_item6, R.string.my_list_item4,
             R.string.my_list_item5};

    private List<HistoryType> mProducts = new ArrayList<>();

    /**
     * Fills the list only while it is empty, so a second call does not add duplicate rows.
     */
    private void initData() {
        if (mProducts.size() == 0) {
            for (int i = 0; i < imgIds.length; i++) {
                mProducts.add(new HistoryType(imgIds[i], strIds[i]));
            }
        }
    }

    /**
     * forceLogin is false for the silent sign-in on each resume and true when the avatar is tapped
     * with no stored user ID.
     */
    private void signIn(boolean forceLogin) {
        HMSAgent.Hwid.signIn(forceLogin, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, SignInHuaweiId signInResult) {
                LogUtil.i("onResult----------------" + rtnCode);
                // Success needs both a zero return code and a non-null result; any other outcome
                // takes the signed-out branch.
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
                    // Loads the account photo URL into the avatar and falls back to
                    // center_sign_head if loading fails.
                    Glide.with(PersonCenterActivity.this)
                            .load(mPhotoAddress)
                            .asBitmap()
                            .dontAnimate()
                            .error(R.mipmap.center_sign_head)
                            .into(iv_huaweiUser);
                    tv_huaweiUser.setText(mAccount);
                    // Called with type ids "0" and "1" after every successful sign-in; because the
                    // callback is empty, neither call changes the screen.
                    changeIntegrals("0");
                    changeIntegrals("1");
                } else {
                    // Clears to empty strings rather than null, so the TextUtils.isEmpty checks in
                    // onClick and LOGIN_DONE treat the user as signed out; the cached user info is
                    // also dropped.
                    mAccount = "";
                    mUserID = "";
                    mPhotoAddress = "";
                    SettingManager.getInstance().setmAccount(mAccount);
                    SettingManager.getInstance().setmPhotoAddress(mPhotoAddress);
                    SettingManager.getInstance().setUserId(mUserID);
                    iv_huaweiUser.setImageResource(R.mipmap.home_no_sign_head);
                    tv_huaweiUser.setText(R.string.press_to_login);
                    DataCacheManger.userInfo = null;
                }
                // Posted on both branches, so the header is refreshed after every sign-in attempt,
                // whether it succeeded or failed.
                mHandler.sendEmptyMessage(LOGIN_DONE);
                LogUtil.i("AppConfigManager.getmAccount()" + SettingManager.getInstance().getUserId());
            }
        });
    }

    /**
     * Sends one points request for typeId; all four callback methods are empty, so neither the
     * result nor an error reaches the UI.
     */
    private void changeIntegrals(String typeId) {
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

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Signs in again on every resume, so returning from the account center or any other screen
        // reloads the current account state.
        signIn(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("onConfigurationChanged ");
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("onDestroy()-- ");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("onStop() --");
    }

    /**
     * Has to run after initData, because the adapter receives the mProducts list itself and shows
     * whatever rows it holds.
     */
    private void initView() {
        mRecycler = (RecyclerView) findViewById(R.id.rv_history);
        iv_huaweiUser = (RoundImageView) findViewById(R.id.iv_huawei_user);
        iv_huaweiUser.setOnClickListener(this);
        tv_huaweiUser = (TextView) findViewById(R.id.tv_huawei_user);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);
        RecyclerAdapter adapter = new RecyclerAdapter(mProducts);
        mRecycler.setAdapter(adapter);
        iv_Level = (ImageView) findViewById(R.id.iv_level);
        tv_starNum = (TextView) findViewById(R.id.tv_star_num);
    }

    /**
     * The whole click is ignored when isFastClick returns true.
     */
    @Override
    public void onClick(View v) {
        if (!isFastClick()) {
            switch (v.getId()) {
                case R.id.pc_back_btn:
                    finish();
                    break;
                // With a stored user ID, the avatar opens the account app's account center through
                // an explicit component; without one, it starts a forced sign-in.
                case R.id.iv_huawei_user:
                    if (!TextUtils.isEmpty(SettingManager.getInstance().getUserId())) {
                        ComponentName cn = new ComponentName("com.huawei.hwid", "com.huawei.hwid20.AccountCenter.CenterActivity");
                        Intent intent = new Intent().setComponent(cn);
                        startActivity(intent);
                    } else {
                        signIn(true);
                    }
                    break;
                // Passes mScore as the "score" extra; it is null until refreshUI has run at least
                // once.
                case R.id.card_layout:
                    Intent intent = new Intent(this, MallActivity.class);
                    intent.putExtra("score", mScore);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Called when the user-info request started from LOGIN_DONE fails; the header keeps whatever
     * refreshUI last showed.
     */
    @Override
    public void onError() {
        ToastUtils.showToast(this.getApplicationContext(), "个人信息获取失败");
        toast("个人信息获取失败");
    }

    /**
     * Only result code "200" counts as success, and its content is cached in
     * DataCacheManger.userInfo and shown; any other code resets the header and shows the server
     * message, and a null response resets the header with no message.
     */
    @Override
    public void fetchedData(ContentEntity<UserInfo> response) {
        if (response != null) {
            if ("200".equals(response.getResultCode())) {
                LogUtil.i("fetchedData-----");
                DataCacheManger.userInfo = response.getContent();
                refreshUI(response.getContent());
            } else {
                refreshUI(null);
                ToastUtils.showToast(this.getApplicationContext(), response.getResultMessage());
            }

        } else {
            refreshUI(null);
        }
    }

    /**
     * A null user resets the header to score "0", an ID label of just "ID:" and no level.
     * Otherwise, for example, totalIntegrals 150 and userId 42 show "150" and "ID:42".
     */
    private void refreshUI(UserInfo userInfo) {
        String integral = "0";
        String idstr = "ID:";
        if (userInfo == null) {
            mScore = "0";
            level = "";
            starNum = 0;
        } else {
            LogUtil.i("userInfo   " + userInfo.getRankNo());
            mScore = String.valueOf(userInfo.getTotalIntegrals());
            integral = String.valueOf(userInfo.getTotalIntegrals());
            level = userInfo.getUserLv();
            starNum = userInfo.getTotalStars();
            idstr += userInfo.getUserId();
        }
        tvUserId.setText(idstr);
        tvIntegral.setText(integral);
        // RankUtils returns 0 when it has no image for the level, and then the icon is hidden
        // rather than left showing an old image.
        int imageres = RankUtils.getImgIdByRank(level);
        if (imageres == 0) {
            iv_Level.setVisibility(View.GONE);
        } else {
            iv_Level.setImageResource(imageres);
            iv_Level.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the activity through a weak reference and ignores every message once the activity has
     * been collected.
     */
    public class MyHandler extends Handler {
        private final WeakReference<PersonCenterActivity> mActivty;

        private MyHandler(PersonCenterActivity activity) {
            mActivty = new WeakReference<PersonCenterActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            PersonCenterActivity activity = mActivty.get();
            if (activity != null) {
                switch (message.what) {
                    case LEFT_CLICK: {
                        /*
                         * 防止快速点击，Handler延迟发送
                         */
                        if (fastClick) {
                            fastClick = false;
                            switch (message.arg1) {
                                case 0:
                                    Toast.makeText(PersonCenterActivity.this.getApplicationContext(),
                                            "程序员锅锅正在努力完善中哦~~", Toast.LENGTH_SHORT).show();
                                    MobclickAgent.onEvent(PersonCenterActivity.this.getApplicationContext(), "petfunction");
                                    break;
                                case 2:
                                    Intent intent = new Intent(PersonCenterActivity.this, FeedbackActivity.class);
                                    PersonCenterActivity.this.startActivity(intent);
                                    break;
                                case 3:
                                    // Result code "1" means an update is available. The dialog
                                    // opens here only if verifyStoragePermissions returns true;
                                    // otherwise onRequestPermissionsResult opens it later using
                                    // entity.
                                    CheckVersionManager mManager = new CheckVersionManager(new DefaultInterface<CheckVersionResultEnyity>() {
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
                                        public void fetchedData(CheckVersionResultEnyity result) {
                                            // Stored before the result code is checked, so entity
                                            // is already set if the dialog has to wait for a
                                            // permission answer.
                                            entity = result;
                                            if ("1".equals(result.getResultCode())) {
                                                if (PermisionUtils.verifyStoragePermissions(PersonCenterActivity.this)) {
                                                    UpdateUtils.showUpdateDialogLand(result, PersonCenterActivity.this, mHandler);
                                                }
                                            } else {
                                                toast(R.string.no_update);
                                            }
                                        }
                                    });
                                    mManager.checkUpdate(mVersionCode);
                                    break;
                                default:
                                    break;

                            }
                            sendEmptyMessageDelayed(FAST_CLICK, 1000);
                        }
                        break;
                    }
                    case FAST_CLICK: {
                        LogUtil.i("  case FAST_CLICK:");
                        fastClick = true;
                        break;
                    }
                    // Signed out gives the defaults. Signed in shows the cached info first (null
                    // gives the defaults) and then requests fresh info, whose reply comes back
                    // through fetchedData or onError of this activity.
                    case LOGIN_DONE: {
                        if (TextUtils.isEmpty(SettingManager.getInstance().getUserId())) {
                            refreshUI(null);
                        } else {
                            refreshUI(DataCacheManger.userInfo);
                            UserInfoManager.getUserInfo(PersonCenterActivity.this);
                        }
                        break;
                    }
                    // mHandler is passed to showUpdateDialogLand, and any message with this code
                    // is handed to UpdateUtils.updateProgress.
                    case UpdateUtils.UPDATE_PROGRESS: {
                        UpdateUtils.updateProgress();
                        break;
                    }
                    default:
                        break;

                }
            }
        }
    }

    /**
     * Request code 1 shows the update dialog with the stored entity, but only when at least one
     * result came back and the first one was granted; a denial is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.i(" EXTERNAL_STORAGE");
                    UpdateUtils.showUpdateDialogLand(entity, this, mHandler);
                } else {
                    LogUtil.i(" finish();");
                }
                break;
            default:
                break;
        }
    }
}
