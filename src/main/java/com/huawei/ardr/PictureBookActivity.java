/*
 * Lists picture books in a two-row, horizontally scrolling grid and pages more in when scrolling
 * stops at the end. PictureBookManager.getAllPictureBookList is called with page 1 from onCreate
 * and with the current page from the scroll listener; bookinterface appends each non-empty result
 * to mList, which the adapter shares, and advances page. MyHandler, handed to the adapter, opens a
 * login dialog when it receives SHOW_LOGIN_DIALOG_BOOK. A successful account sign-in stores the
 * user fields in SettingManager, may start a request through mHuabiManager and reports a sign-in
 * integral. The Huabi reply then shows one of two panels inflated from ViewStubs.
 */
package com.huawei.ardr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.huawei.ardr.adapter.PicBookAdapter;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.constant.IntegralTypeId;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.ListContent;
import com.huawei.ardr.entity.PictureBookInfo;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.interfaces.HuabiInterface;
import com.huawei.ardr.manager.HuabiManager;
import com.huawei.ardr.manager.IntegralManager;
import com.huawei.ardr.manager.PictureBookManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.SysUtil;
import com.huawei.ardr.widget.PictureBookItemDecoration;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PictureBookActivity extends BaseActivity {

    private TextView mTextView;
    private ImageView back;
    private  View huabiRootView;
    private RecyclerView mView;
    private GridLayoutManager layoutManager;
    PicBookAdapter myAdapter;
    /**
     * Shared by reference with myAdapter, so addAll in fetchedData followed by
     * notifyDataSetChanged is what makes new items appear.
     */
    private List<PictureBookInfo> mList = new ArrayList<>();
    /**
     * Next page number to request; starts at 1 and rises by one after each non-empty page, so once
     * onCreate's page 1 arrives the scroll listener asks for page 2.
     */
    private int page =1;
    /**
     * Cleared by an empty page and recomputed from size each time the scroll listener reaches the
     * end of the list.
     */
    private boolean hasMoreDate = true;
    /**
     * Driven by the manager's showLoading and hideLoading callbacks and checked by the scroll
     * listener, so a second request is not sent while one is still pending.
     */
    private boolean isLoading = false;
    /**
     * Total item count reported with each page, compared with mList.size() to decide whether more
     * pages exist.
     */
    private int size=0;

    //请求花币回调
    HuabiInterface<String> mHuabiInterface = new HuabiInterface<String>() {
        @Override
        public void getHuabiData(String data) {
            LogUtil.i("获得花币--"+data);
            // Only the exact string "活动已经结束" selects the ended panel; any other value is shown as
            // the result text.
            if ("活动已经结束".equals(data)){
                showActionIsend();
            }else {
                showHuabiResult(data);
            }
        }

        @Override
        public void onHuabiError() {

        }
    };
    /**
     * Must stay below mHuabiInterface, because field initialisers run in declaration order and
     * this constructor reads that field.
     */
    private HuabiManager mHuabiManager = new HuabiManager(mHuabiInterface);

    /**
     * 使用handler在图册列表中传递弹窗事件
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * 请求图册列表回调
     */
    DefaultInterface bookinterface = new DefaultInterface<ListContent<PictureBookInfo>>() {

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
            LogUtil.i("动态绘本onError()");
        }

        @Override
        public void fetchedData(ListContent<PictureBookInfo> data) {
            LogUtil.i("动态绘本fetchedData");
            List<PictureBookInfo> list = data.getList();
            // size is refreshed on every response, the empty one included.
            size = data.getSize();

            myAdapter.notifyDataSetChanged();
            // An empty page keeps page and stops paging. If page 3 comes back empty, page stays
            // 3. The scroll listener recomputes hasMoreDate from size.
            if (!list.isEmpty()) {
                mList.addAll(list);
                page++;
                myAdapter.notifyDataSetChanged();
            }else {
                hasMoreDate = false;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picture_book;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Without a network only the toast is shown and the grid starts empty; the scroll listener
        // cannot request a page then, because with no items childCount is 0 and its condition
        // fails.
        if (SysUtil.isNetAvailable(ArApplication.getInstance().getApplicationContext())){
            PictureBookManager.getAllPictureBookList(1, bookinterface);
        }else {
            LogUtil.i("当前无网络，请检查网络");
            Toast.makeText(ArApplication.getInstance().getApplicationContext(), "当前无网络，请检查网络", Toast.LENGTH_SHORT).show();
        }

        mView = (RecyclerView)findViewById(R.id.picbk_list);
        back = (ImageView)findViewById(R.id.iv_title_left);
        // The activity itself handles this click; onClick maps the ids it reacts to.
        back.setOnClickListener(this);

        // Span count 2 with horizontal orientation gives two rows that scroll sideways;
        // GridLayoutManager extends LinearLayoutManager, which makes the cast in the scroll
        // listener valid.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation( GridLayoutManager.HORIZONTAL);
        mView.setLayoutManager(layoutManager);
        mView.addItemDecoration(new PictureBookItemDecoration(getResources()));
        myAdapter = new PicBookAdapter(mList, this, handler);
        mView.setAdapter(myAdapter);

        mView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when scrolling settles, not on every onScrolled call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int childCount = layoutManager.getChildCount();
                    // itemCount 是所有列表中已加载条目的 总和
                    int itemCount = layoutManager.getItemCount();
                    // 最新出现的条目位置【下标从0开始】
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Passes when the last item is visible and the list is longer than what is
                    // laid out: 20 items with 8 laid out and last visible index 19 pass, while 6
                    // items that all fit, so itemCount equals childCount, do not.
                    if ((childCount > 0) && (lastVisibleItem >= (itemCount - 1))
                            && (itemCount > childCount)){
                        LogUtil.i("ChildCount: "+childCount+" lastvisiblePosition: "+lastVisibleItem+" ItemCount: "+itemCount);
                        LogUtil.i("loading more :"+page);

                        //设置是否还有更多数据
                        if (size>mList.size()){
                            hasMoreDate = true;
                        }else {
                            hasMoreDate = false;
                        }
                        // isLoading stops a repeated request when the user reaches the end again
                        // before the previous page has arrived.
                        if (hasMoreDate && !isLoading) {
                            PictureBookManager.getAllPictureBookList(page, bookinterface); //添加新的数据
                        }
                    }
                }
            }
        });

    }

    /**
     * 显示登录弹窗
     */
    private void showLoginDialog(){
        // With outside taps disabled, the dialog closes only through the cancel or account button;
        // the two other buttons just show a toast and leave it open.
        final AlertDialog dialog =new AlertDialog.Builder(this,R.style.DefaultDialog).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_login,null);

        ImageView cancel = (ImageView)v.findViewById(R.id.login_cancel_btn);
        ImageView huawei = (ImageView)v.findViewById(R.id.login_huawei_btn);
        ImageView weixin = (ImageView)v.findViewById(R.id.login_weixin_btn);
        ImageView other = (ImageView)v.findViewById(R.id.login_other_btn);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); //取消
            }
        });

        huawei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true is the only path on which the sign-in result can be followed by a
                // Huabi request.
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
        dialog.setCanceledOnTouchOutside(false); //点击外部不可消失
        dialog.setView(v);
        dialog.show();
    }

    /**
     * 华为帐号登录
     */
    private void signIn(boolean forceLogin){

        HMSAgent.Hwid.signIn(forceLogin,new SignInHandler(){
            @Override
            public void onResult(int rtnCode, SignInHuaweiId signInResult) {
                // Process your sign-in result.
                LogUtil.i("onResult----------------"+rtnCode);
                // rtnCode 0 with a non-null result counts as success; any other outcome clears the
                // three stored account fields to empty strings.
                if (rtnCode == 0 && signInResult != null) {

                    LogUtil.i("登录成功=========");
                    LogUtil.i("signInResult.getUid():"+signInResult.getUid());
                    LogUtil.i("昵称:"+signInResult.getDisplayName());
                    LogUtil.i("openid:"+signInResult.getOpenId());
                    LogUtil.i("头像url:"+signInResult.getPhotoUrl());

                    SettingManager.getInstance().setmAccount(signInResult.getDisplayName());
                    SettingManager.getInstance().setmPhotoAddress(signInResult.getPhotoUrl());
                    SettingManager.getInstance().setUserId(signInResult.getOpenId());

                    //强制登录时才申请花币
                    if (forceLogin && SettingManager.getInstance().isHuaBiStart()) {
                        //申请花币
                        mHuabiManager.getHuabi(signInResult.getOpenId(),signInResult.getUid());
                    }
                    // The sign-in integral is reported on every successful sign-in, forced or not.
                    changeIntegrals(IntegralTypeId.SIGN_TYPE_ID);

                } else {
                    SettingManager.getInstance().setmAccount("");
                    SettingManager.getInstance().setmPhotoAddress("");
                    SettingManager.getInstance().setUserId("");
                }

            }
        });
    }

    /**
     * Handler 中做的操作
     */
    public static class MyHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued; a
         * message arriving after that is dropped by the null check below.
         */
        private final WeakReference<PictureBookActivity> mActivty;

        private MyHandler(PictureBookActivity activty) {
            mActivty = new WeakReference<PictureBookActivity>(activty);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PictureBookActivity activity = mActivty.get();
            if (activity != null) {
                switch (msg.what) {
                    case Constants.SHOW_LOGIN_DIALOG_BOOK:
                        activity.showLoginDialog(); //弹出登录方式
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 领取花币操作
     */
    private void showHuabiResult(String huabiResult){
        LogUtil.i("显示活动----");
        //显示弹窗
        ViewStub viewStub = (ViewStub)findViewById(R.id.huabi_result);
        // findViewById returns the ViewStub only until it is inflated, because inflate replaces it
        // in the view hierarchy; on later calls it is null and the already inflated panel is
        // reused.
        if (viewStub != null) {
            viewStub.inflate();
        }
        // The root and close button are found by ids shared with showActionIsend, so onClick hides
        // whichever panel these ids resolve to.
        huabiRootView = findViewById(R.id.hubabi_action_root);
        huabiRootView.setVisibility(View.VISIBLE);
        mTextView = (TextView) findViewById(R.id.tv_huabi);
        mTextView.setText(huabiResult);
        findViewById(R.id.huabi_close_btn).setOnClickListener(this);
    }

    /**
     * 活动已经结束，不显示领取状态
     */
    private void showActionIsend(){
        LogUtil.i("显示活动结束----");
        //显示弹窗
        ViewStub viewStub = (ViewStub)findViewById(R.id.huabi_result_end);
        // The same reuse rule as in showHuabiResult applies: a second call finds no stub and just
        // shows the existing panel again.
        if (viewStub != null) {
            viewStub.inflate();
        }
        huabiRootView = findViewById(R.id.hubabi_action_root);
        huabiRootView.setVisibility(View.VISIBLE);
        findViewById(R.id.huabi_close_btn).setOnClickListener(this);

    }

    //增加积分调用
    private void changeIntegrals(String typeId) {
        LogUtil.i(" typeId:"+typeId);
        IntegralManager.changeIntegrals(typeId, new DefaultInterface<ContentEntity<Integer>>() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void fetchedData(ContentEntity<Integer> data) {
                if (IntegralTypeId.SIGN_TYPE_ID.equals(typeId))

                    if ("200".equals(data.getResultCode())){

                    }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 使用假的数据填充列表
     */
    private void addData() {

        for (int i = 0; i < 10; i++) {
            PictureBookInfo picBookInfo = new PictureBookInfo();
            mList.add(picBookInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // huabiRootView is set only after a Huabi panel has been shown, which is also the only
        // time huabi_close_btn gets this listener.
        switch (v.getId()){
            case R.id.huabi_close_btn: //领取花币后关闭状态
                huabiRootView.setVisibility(View.GONE); //隐藏弹窗
                break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }
}
