/*
 * Shows class entries in a horizontally scrolling two-row grid, loads them page by page from
 * InterestingClassManager, and hosts a login dialog and a reward popup. onCreate requests page 1
 * when the network is up, and the scroll listener requests further pages when the grid comes to
 * rest at its last item. Both requests go through classinterface, which appends results to
 * mInfoList (the list the adapter shows) and keeps mCurrpage, size and isLoading. The adapter
 * receives a MyHandler, whose SHOW_LOGIN_DIALOG_CLASS message opens the login dialog. A Huawei ID
 * sign-in then stores the profile in SettingManager, may request huabi through HuabiManager, and
 * reports a sign-in integral change, and the huabi reply picks one of two ViewStub popups that the
 * close button hides.
 */
package com.huawei.ardr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.ardr.adapter.ClassAdapter;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.constant.IntegralTypeId;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.InterestingClassInfo;
import com.huawei.ardr.entity.ListContent;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.interfaces.HuabiInterface;
import com.huawei.ardr.manager.HuabiManager;
import com.huawei.ardr.manager.IntegralManager;
import com.huawei.ardr.manager.InterestingClassManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.SysUtil;
import com.huawei.ardr.widget.PictureBookItemDecoration;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClassActivity extends BaseActivity {

    private ClassAdapter mAdapter;

    @BindView(R.id.classnew_list)
    RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Backing list shared with ClassAdapter; the code here only appends to it and never replaces
     * it, so the adapter always sees the same instance.
     */
    private List<InterestingClassInfo> mInfoList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; fetchedData increments it after each non-empty page.
     */
    private int mCurrpage = 1;
    /**
     * Whether the server reports more entries than are loaded; the scroll listener recomputes it
     * before each load attempt.
     */
    private boolean hasMoreDate = true;
    /**
     * Set by the loader's showLoading and cleared by hideLoading; while it is true the scroll
     * listener does not send another page request.
     */
    private boolean isLoading = false;

    @BindView(R.id.iv_title_left)
    ImageView mBack;
    /**
     * Total entry count last reported through ListContent.getSize; it is compared with
     * mInfoList.size() to decide whether to load more, so it stays 0 until the first page arrives.
     */
    private int size = 0;

    private View huabiRootView;
    private TextView mTextView;
    private HuabiManager mHuabiManager;

    /**
     * Receives HuabiManager's reply as text: exactly "活动已经结束" selects the activity-ended popup,
     * and any other string is shown as the reward message.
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
     * Holds this activity only weakly, so messages still queued do not keep a finished activity
     * alive.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_classnew;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // With no network no request is made and the grid starts empty; the scroll check needs
        // more items than visible children, so it cannot start the first load either.
        if (SysUtil.isNetAvailable(ArApplication.getInstance().getApplicationContext())) {
            InterestingClassManager.getAllInterestingClassList(mCurrpage, classinterface);
        } else {
            LogUtil.i("当前无网络，请检查网络");
            Toast.makeText(ArApplication.getInstance().getApplicationContext(), "当前无网络，请检查网络", Toast.LENGTH_SHORT).show();
        }
        mBack.setOnClickListener(this);

        // Must exist before any sign-in completes, because signIn calls getHuabi on it.
        mHuabiManager = new HuabiManager(mHuabiInterface);

        initRecyclerView();
    }

    /**
     * Shared callback for page 1 and every later page, so all results land in mInfoList in the
     * order they arrive.
     */
    DefaultInterface classinterface = new DefaultInterface<ListContent<InterestingClassInfo>>() {
        @Override
        public void showLoading() {
            isLoading = true;
        }

        @Override
        public void hideLoading() {
            isLoading = false;
        }

        @Override
        public void onError() {
            LogUtil.i("趣味课堂onError()");
            // When the first page fails, ten default-constructed entries are appended, so the
            // adapter gets ten cells with no server data behind them.
            if (mInfoList.isEmpty()) {
                for (int i = 0; i < 10; i++) {
                    InterestingClassInfo interestingClassInfo = new InterestingClassInfo();
                    mInfoList.add(interestingClassInfo);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void fetchedData(ListContent<InterestingClassInfo> result) {
            LogUtil.i("趣味课堂fetchedData--");
            // The page counter only advances on a non-empty page. An empty page keeps it and clears
            // hasMoreDate, but the scroll listener recomputes that flag from size on every idle
            // stop.
            List<InterestingClassInfo> list = result.getList();
            size = result.getSize();
            LogUtil.i("趣味课堂fetchedData--" + size);
            if (list.isEmpty()) {
                hasMoreDate = false;
            } else {
                mInfoList.addAll(list);
                mAdapter.notifyDataSetChanged();
                mCurrpage++;
            }
        }
    };

    private void initRecyclerView() {

        // Two spans with horizontal orientation give two rows that scroll sideways.
        mGridLayoutManager = new GridLayoutManager(this, 2);

        mGridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new PictureBookItemDecoration(getResources()));

        // The adapter shares mInfoList and gets the handler, whose only handled message opens the
        // login dialog.
        mAdapter = new ClassAdapter(mInfoList, this, handler);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                    // manager set above.
                    int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // Passes only when scrolling stops with the last item visible and the list is
                    // longer than the visible children; 20 items, 8 children and last visible 19
                    // passes, while 6 items all on screen does not.
                    if (layoutManager.getChildCount() > 0 && lastVisiblePosition >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                        LogUtil.i("ChildCount: " + layoutManager.getChildCount() + " lastvisiblePosition: " + lastVisiblePosition + " ItemCount: " + layoutManager.getItemCount());

                        LogUtil.i("loading more :" + mCurrpage);
                        // More pages are requested only while the server total is above the loaded
                        // count and no page is still being requested. For example, a total of 30
                        // with 20 loaded fetches again, while 20 with 20 loaded stops.
                        if (size > mInfoList.size()) {
                            hasMoreDate = true;
                        } else {
                            hasMoreDate = false;
                        }
                        if (hasMoreDate && !isLoading) {
                            InterestingClassManager.getAllInterestingClassList(mCurrpage, classinterface);
                        }
                    }
                }
            }
        });
    }


    /**
     * Forwards messages to the activity through a weak reference; after the activity is collected,
     * messages are dropped.
     */
    public static class MyHandler extends Handler {

        private final WeakReference<ClassActivity> mActivty;

        private MyHandler(ClassActivity mActivty) {
            this.mActivty = new WeakReference<>(mActivty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ClassActivity activity = mActivty.get();
            if (activity == null) {
                return;
            }
            // Any other what value falls through the switch and does nothing.
            switch (msg.what) {
                // show the login dialog
                case Constants.SHOW_LOGIN_DIALOG_CLASS:
                    LogUtil.i("Constants.SHOW_LOGIN_DIALOG");
                    activity.showLoginDialog();
                    break;
            }
        }
    }

    /**
     * Builds a new dialog on each call; only the cancel and Huawei buttons dismiss it, and the
     * other two show a toast and leave it open.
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        huawei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn(true);
                dialog.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast("程序员锅锅正在努力加班中");
            }
        });
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast("敬请期待");
            }
        });

        // Outside touches do not close it, so the user has to choose one of the buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(v);
        dialog.show();
    }

    /**
     * Signs in with Huawei ID through HMSAgent; forcelogin is passed on to the sign-in call and
     * also decides whether huabi is requested afterwards.
     */
    private void signIn(final boolean forcelogin) {
        HMSAgent.Hwid.signIn(forcelogin, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, SignInHuaweiId signInResult) {
                LogUtil.i("onResult----------------" + rtnCode);
                // Success needs both a return code of 0 and a non-null account.
                if (rtnCode == 0 && signInResult != null) {
                    LogUtil.i("登录成功=========");
                    LogUtil.i("signInResult.getUid():" + signInResult.getUid());
                    LogUtil.i("昵称:" + signInResult.getDisplayName());
                    LogUtil.i("openid:" + signInResult.getOpenId());
                    LogUtil.i("头像url:" + signInResult.getPhotoUrl());
                    // Stores display name, photo URL and openId in SettingManager as the current
                    // account.
                    SettingManager.getInstance().setmAccount(signInResult.getDisplayName());
                    SettingManager.getInstance().setmPhotoAddress(signInResult.getPhotoUrl());
                    SettingManager.getInstance().setUserId(signInResult.getOpenId());

                    // Huabi is fetched only for a forced login while SettingManager reports the
                    // huabi event as started.
                    if (forcelogin && SettingManager.getInstance().isHuaBiStart()) {
                        mHuabiManager.getHuabi(signInResult.getOpenId(), signInResult.getUid());
                    }
                    // Every successful sign-in reports the sign-in integral type, even when huabi
                    // is skipped.
                    changeIntegrals(IntegralTypeId.SIGN_TYPE_ID);
                } else {
                    // A failure or a null account clears the stored account fields to empty
                    // strings.
                    SettingManager.getInstance().setmAccount("");
                    SettingManager.getInstance().setmPhotoAddress("");
                    SettingManager.getInstance().setUserId("");
                }
            }
        });
    }

    private void showHuabiResult(String huabiResult) {
        LogUtil.i("显示活动----");
        ViewStub viewStub = (ViewStub) findViewById(R.id.huabi_result);
        // A ViewStub can be found only until it is inflated. On later calls the lookup returns
        // null, and the inflated layout is reused and shown again with the new text.
        if (viewStub != null) {
            viewStub.inflate();
        }
        // Both popup layouts are looked up by the same root and close-button ids, so onClick can
        // hide either one through huabiRootView.
        huabiRootView = findViewById(R.id.hubabi_action_root);
        huabiRootView.setVisibility(View.VISIBLE);
        mTextView = (TextView) findViewById(R.id.tv_huabi);
        mTextView.setText(huabiResult);
        // The listener is attached only after huabiRootView is assigned, so the close case in
        // onClick never sees it null.
        findViewById(R.id.huabi_close_btn).setOnClickListener(this);
    }

    /**
     * Same flow as showHuabiResult, but it inflates the ended-activity stub and has no text to
     * set.
     */
    private void showActionIsend() {
        LogUtil.i("显示活动结束----");
        ViewStub viewStub = (ViewStub) findViewById(R.id.huabi_result_end);
        if (viewStub != null) {
            viewStub.inflate();
        }
        huabiRootView = findViewById(R.id.hubabi_action_root);
        huabiRootView.setVisibility(View.VISIBLE);

        findViewById(R.id.huabi_close_btn).setOnClickListener(this);
    }

    /**
     * 达标奖励
     *
     * @param typeId
     */
    private void changeIntegrals(final String typeId) {

        LogUtil.i(" typeId:" + typeId);
        // typeId is final so the callback can compare it with the response.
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
            public void fetchedData(ContentEntity<Integer> respone) {
                if (IntegralTypeId.SIGN_TYPE_ID.equals(typeId) && "200".equals(respone.getResultCode())) {

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huabi_close_btn:
                huabiRootView.setVisibility(View.GONE);
                break;
            case R.id.iv_title_left:
                this.finish();
                break;
            default:
                break;
        }
    }
}
