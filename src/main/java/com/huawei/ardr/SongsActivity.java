/*
 * Shows songs in a two-row grid that scrolls sideways and loads them page by page from
 * MuiscManager. The songsinterface callback appends each page to mList, advances page and stores
 * the server's total. The scroll listener asks for the next page when the last item is visible,
 * the total has not been reached and no request is pending. The adapter gets a handler it can use
 * to open the login dialog. Signing in from that dialog stores the account in SettingManager, may
 * ask HuabiManager for a reward, and adds sign-in points. HuabiManager's reply is shown in an
 * overlay inflated from a ViewStub and hidden by huabi_close_btn.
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

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.ardr.adapter.SongsAdapter;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.constant.IntegralTypeId;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.ListContent;
import com.huawei.ardr.entity.MuiscInfo;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.interfaces.HuabiInterface;
import com.huawei.ardr.manager.HuabiManager;
import com.huawei.ardr.manager.IntegralManager;
import com.huawei.ardr.manager.MuiscManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.SysUtil;
import com.huawei.ardr.widget.PictureBookItemDecoration;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SongsActivity extends BaseActivity {
    private View huabiRootView;
    private RecyclerView mView;
    private ImageView back;
    private List<MuiscInfo> mList = new ArrayList<MuiscInfo>();
    SongsAdapter myAdapter;
    private GridLayoutManager layoutManager;
    /**
     * The next page number to request. onCreate asks for page 1 directly, and page only grows
     * after a non-empty response.
     */
    private int page = 1;
    private boolean hasMoreDate = true;
    private boolean isLoading = false;
    private TextView mTextView;
    /**
     * The total item count from the last server response. It is 0 until the first response
     * arrives, so the scroll listener requests nothing before then.
     */
    private int size = 0;
    /**
     * A result equal to the event-ended text shows the ended overlay; any other text is shown as
     * the reward result. Errors are ignored.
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
     * Field initializers run in source order, so mHuabiInterface must stay declared above this
     * line or a null listener would be passed in.
     */
    private HuabiManager mHuabiManager = new HuabiManager(mHuabiInterface);

    /**
     * 显示登录dialog
     */
    private void showLoginDialog() {
        // Cancel closes the dialog, and the huawei button starts a forced sign-in and then closes
        // it. The other two buttons only show a toast and leave the dialog open. Touching outside
        // does not close it.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DefaultDialog).create();
        final View v = LayoutInflater.from(this).inflate(R.layout.dialog_login, null);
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
                SongsActivity.this.signIn(true);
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
     * 登录
     */
    private void signIn(final boolean forceLogin) {
        // Success requires return code 0 and a non-null result. It stores the display name, photo
        // URL and openId as the user id. Any other outcome resets all three to empty strings.
        HMSAgent.Hwid.signIn(forceLogin, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, final SignInHuaweiId signInResult) {
                LogUtil.i("onResult----------------" + rtnCode);
                if (rtnCode == 0 && signInResult != null) {
                    LogUtil.i("登录成功=========");
                    LogUtil.i("signInResult.getUid():" + signInResult.getUid()); //uid的值
                    LogUtil.i("昵称:" + signInResult.getDisplayName());//昵称
                    LogUtil.i("openid:" + signInResult.getOpenId()); //openid的值
                    LogUtil.i("头像url:" + signInResult.getPhotoUrl());
                    SettingManager.getInstance().setmAccount(signInResult.getDisplayName());
                    SettingManager.getInstance().setmPhotoAddress(signInResult.getPhotoUrl());
                    SettingManager.getInstance().setUserId(signInResult.getOpenId());
                    // A reward is requested only for a user-started sign-in while SettingManager
                    // reports the event as running. Sign-in points are added after every
                    // successful sign-in.
                    if (forceLogin && SettingManager.getInstance().isHuaBiStart()) {
                        //开始获得花币
                        mHuabiManager.getHuabi(signInResult.getOpenId(), signInResult.getUid());
                    }
                    //登录添加积分
                    changeIntegrals(IntegralTypeId.SIGN_TYPE_ID);
                } else {
                    //清除userId属性及昵称和头像地址
                    SettingManager.getInstance().setmAccount("");
                    SettingManager.getInstance().setmPhotoAddress("");
                    SettingManager.getInstance().setUserId("");
                }

            }
        });
    }

    /**
     * 展示活动结果
     */
    private void showHuabiResult(final String huabiResult) {
        LogUtil.i("显示活动----");
        // findViewById finds the ViewStub only before its first inflate, because inflating
        // replaces it in the layout. Later calls skip inflation and reuse the overlay that is
        // already there.
        ViewStub viewStub = (ViewStub) findViewById(R.id.huabi_result);
        if (viewStub != null) {
            //inflate
            viewStub.inflate();
        }
        // The root is looked up again after inflation, so the overlay is found whether it was
        // inflated now or earlier.
        huabiRootView = findViewById(R.id.hubabi_action_root);
        huabiRootView.setVisibility(View.VISIBLE);
        mTextView = (TextView) findViewById(R.id.tv_huabi);
        mTextView.setText(huabiResult);
        // The close button is routed to onClick, which hides huabiRootView.
        findViewById(R.id.huabi_close_btn).setOnClickListener(this);
    }

    /**
     * 展示活动已经结束
     */
    private void showActionIsend() {
        LogUtil.i("显示活动结束----");

        ViewStub viewStub = (ViewStub) findViewById(R.id.huabi_result_end);
        if (viewStub != null) {
            //inflate
            viewStub.inflate();
        }
        huabiRootView = findViewById(R.id.hubabi_action_root);
        huabiRootView.setVisibility(View.VISIBLE);
        findViewById(R.id.huabi_close_btn).setOnClickListener(this);
    }

    /**
     * @param typeId 积分类型，1 为登录添加积分
     */
    private void changeIntegrals(final String typeId) {
        LogUtil.i(" typeId:" + typeId);
        // Sends the point type to IntegralManager. Its loading and error callbacks do nothing.
        IntegralManager.changeIntegrals(typeId, new DefaultInterface<ContentEntity<Integer>>() {
            @Override
            public void onError() {

            }

            @Override
            public void fetchedData(ContentEntity<Integer> result) {
                if (IntegralTypeId.SIGN_TYPE_ID.equals(typeId) && "200".equals(result.getResultCode())) {
                }
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_songs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //检查网络
        if (SysUtil.isNetAvailable(ArApplication.getInstance().getApplicationContext())) {
            // Without a network, no request is made and no callback fires, so the grid stays empty
            // with no placeholders.
            MuiscManager.getAllMuiscList(1, songsinterface);

        } else {
            LogUtil.i("当前无网络，请检查网络");
            Toast.makeText(ArApplication.getInstance().getApplicationContext(), "当前无网络，请检查网络", Toast.LENGTH_SHORT).show();
        }
        mView = (RecyclerView) findViewById(R.id.songs_list);
        back = (ImageView) findViewById(R.id.iv_title_left);
        back.setOnClickListener(this);
        // A span count of 2 with horizontal orientation gives two rows that scroll sideways.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mView.setLayoutManager(layoutManager);
        mView.addItemDecoration(new PictureBookItemDecoration(getResources()));
        // The adapter shares mList, so items appended in the callbacks appear after
        // notifyDataSetChanged. It also gets the handler so that items can post
        // SHOW_LOGIN_DIALOG_SONG.
        myAdapter = new SongsAdapter(mList, this, handler);
        mView.setAdapter(myAdapter);
        mView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //拿到当前屏幕可见的最后一个position
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    // The cast works because GridLayoutManager extends LinearLayoutManager.
                    final int lastvisiblePosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    //下面的判断是通过计算，判断是否需要提前加载数据
                    if (manager.getChildCount() > 0 && lastvisiblePosition >= manager.getItemCount() - 1 && manager.getItemCount() > manager.getChildCount()) {
                        LogUtil.i("ChildCount: " + manager.getChildCount() + " lastvisiblePosition: " + lastvisiblePosition + " ItemCount: " + manager.getItemCount());
                        LogUtil.i("loading more :" + page);
                        // size is the server total from the last response. Loading stops once
                        // mList holds that many, and no page is asked for while one is pending.
                        if (size > mList.size()) {
                            hasMoreDate = true;
                        } else {
                            hasMoreDate = false;
                        }
                        if (hasMoreDate && !isLoading) {
                            MuiscManager.getAllMuiscList(page, songsinterface);
                        }
                    }
                }
            }
        });
    }

    private void abc() {
        LogUtil.i("aaaaaaaaaaaaaaaa");
    }

    DefaultInterface songsinterface = new DefaultInterface<ListContent<MuiscInfo>>() {

        // isLoading is set and cleared by MuiscManager around each request, so the scroll listener
        // does not request a page twice.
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
            LogUtil.i("儿童歌曲onError()");

            // When the first page fails, 10 empty MuiscInfo placeholders are appended so the grid
            // is not blank.
            if (mList.isEmpty()) {
                // These placeholders count toward mList.size() in the scroll listener's comparison
                // with size.
                addData();
            }
            myAdapter.notifyDataSetChanged();

        }

        @Override
        public void fetchedData(ListContent<MuiscInfo> result) {
            LogUtil.i("儿童歌曲fetchedData");

            List<MuiscInfo> list = result.getList();
            // Each response replaces the total, even when its list is empty.
            size = result.getSize();
            myAdapter.notifyDataSetChanged();
            LogUtil.i("儿童歌曲fetchedData" + size);
            if (!list.isEmpty()) {
                mList.addAll(list);
                // A non-empty page 1 moves page to 2, so the next scroll asks for page 2.
                page++;
                myAdapter.notifyDataSetChanged();
            } else {
                // If a request for page 3 returns nothing, page stays 3. The scroll listener
                // recomputes hasMoreDate from size, so this false lasts only until the next idle
                // scroll.
                hasMoreDate = false;
            }
        }
    };

    /**
     * Appends 10 empty MuiscInfo items, notifying the adapter after each one.
     */
    private void addData() {
        for (int i = 0; i < 10; i++) {

            MuiscInfo muiscInfo = new MuiscInfo();
            mList.add(muiscInfo);
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Being static, with only a WeakReference, a pending message does not keep a finished activity
     * in memory. Only SHOW_LOGIN_DIALOG_SONG is handled.
     */
    public static class MyHandler extends Handler {


        private final WeakReference<SongsActivity> mActivty;

        private MyHandler(SongsActivity activty) {
            mActivty = new WeakReference<SongsActivity>(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final SongsActivity theActivity = mActivty.get();
            if (null == theActivity) {
                return;
            }
            switch (msg.what) {

                case Constants.SHOW_LOGIN_DIALOG_SONG:
                    theActivity.showLoginDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so the handler exists when
     * onCreate passes it to the adapter.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.huabi_close_btn:
                // The close button's listener is attached only after one of the show methods has
                // set huabiRootView, so it is set when this runs.
                huabiRootView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
