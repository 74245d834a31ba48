/*
 * Shows a two-column grid of mall products, with the user's score in the header. onCreate requests
 * the product list from ProductManager, passing this activity as the DefaultInterface callback. It
 * then reads the score extra and builds the title bar and the grid. When fetchedData later
 * delivers a list, the list goes to RecyclerAdapter and the grid is redrawn; tapping a product
 * opens ProductActivity with that ProductInfo. MyHandler spaces out LEFT_CLICK toasts through the
 * shared fastClick flag and passes UpdateUtils progress messages on.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.entity.ProductInfo;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.manager.CheckVersionManager;
import com.huawei.ardr.manager.ProductManager;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.UpdateUtils;
import com.huawei.ardr.utils.statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity implements
        DefaultInterface {

    /**
     * Message codes for MyHandler; FAST_CLICK is derived as LEFT_CLICK + 1, which is 72, so the
     * two codes stay distinct.
     */
    public static final int LEFT_CLICK = 71;
    public static final int FAST_CLICK = LEFT_CLICK + 1;

    private static final String TAG = "MallActivity";
    private RecyclerView mRecycler;
    private RecyclerAdapter adapter;
    private ImageView left_btn;
    private CheckVersionManager mManager;
    /**
     * Created when fields are initialised, so it exists before onCreate runs; it holds this
     * activity only weakly.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Starts empty so the adapter has a list to show before any data arrives; fetchedData replaces
     * this reference rather than filling the list.
     */
    private List<ProductInfo> mProducts = new ArrayList<>();
    private TextView tvScore;
    private String mScore;
    private LinearLayout scoreLayout;
    private LinearLayout cardLayout;
    private TextView tvScore1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.statusBarLightMode(this);
        LogUtil.i("MallActivity onCreate:--------------");
        // The request starts before the views are built, and its result comes back through
        // fetchedData.
        ProductManager.getProductList(1,4,this);
        // Null when the launching Intent has no "score" extra, and that null is what initTitle
        // passes to setText.
        mScore = getIntent().getStringExtra("score");
        initTitle();
        initView();
    }

    private void initTitle() {
        left_btn = (ImageView) findViewById(R.id.pc_back_btn);
        left_btn.setOnClickListener(this);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvScore1 = (TextView) findViewById(R.id.tv_score1);
        tvScore.setText(mScore);
        scoreLayout = (LinearLayout) findViewById(R.id.score_layout);
        cardLayout = (LinearLayout) findViewById(R.id.card_layout);
        scoreLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);

        findViewById(R.id.change_view).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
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


    private void initView() {
        mRecycler = (RecyclerView) findViewById(R.id.rv_history);
        // Two spans per row with vertical orientation, so products fill the grid two per row, top
        // to bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        // The adapter starts with the same list object that mProducts holds, which is empty at
        // this point.
        adapter = new RecyclerAdapter(mProducts);
        mRecycler.setAdapter(adapter);

    }


    @Override
    public void onClick(View v) {
        // Ids without a case here fall through the switch with no action.
        switch (v.getId()) {
            case R.id.pc_back_btn:
                finish();
                break;
            case R.id.card_layout:
                Intent intent = new Intent(this, RuleActivity.class);
                startActivity(intent);
                break;
            case R.id.change_view:
                toast("暂无兑换记录");
                break;

        }
    }



    /**
     * Holds the activity through a WeakReference so queued or delayed messages do not keep it
     * reachable; once it has been collected, every message is ignored.
     */
    public class MyHandler extends Handler {
        private final WeakReference<MallActivity> mActivty;

        private MyHandler(MallActivity activity) {
            mActivty = new WeakReference<MallActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivty.get() != null) {
                switch (msg.what) {
                    case LEFT_CLICK:
                        // fastClick acts as a one-second gate. The first LEFT_CLICK clears it and
                        // shows a toast, and later LEFT_CLICKs are dropped until the FAST_CLICK
                        // posted below sets it back. Example: LEFT_CLICKs at 0 ms and 400 ms give
                        // one toast, and one at 1200 ms gives another.
                        if (fastClick) {
                            fastClick = false;
                            // Each arg1 from 0 to 3 shows the same string; any other value shows
                            // nothing but still starts the one-second delay.
                            switch (msg.arg1) {
                                case 0:
                                    toast(R.string.toast_string);
                                    break;
                                case 1:
                                    toast(R.string.toast_string);
                                    break;
                                case 2:
                                    toast(R.string.toast_string);
                                    break;
                                case 3:
                                    toast(R.string.toast_string);
                                    break;
                            }
                            this.sendEmptyMessageDelayed(FAST_CLICK, 1000);
                        }
                        break;
                    case FAST_CLICK:
                        LogUtil.i("  case FAST_CLICK:");
                        fastClick = true;
                        break;
                    // update download progress
                    case UpdateUtils.UPDATE_PROGRESS:
                        UpdateUtils.updateProgress();
                        break;
                }
            }
        }


    }

    /**
     * Shared by MyHandler and this activity; true means the next LEFT_CLICK may show a toast.
     */
    private boolean fastClick = true;


    @Override
    public void fetchedData(Object response){
        // A null response leaves the current list and the grid unchanged.
        if(response!=null){
            LogUtil.i("fetchedData----");
            // The response is cast to a ProductInfo list without a check; the adapter then takes
            // that same list object, and notifyDataSetChanged redraws every row.
            mProducts = (List<ProductInfo>)response;
            adapter.setProducts(mProducts);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * This callback and the two after it have empty bodies, so loading and errors give no visible
     * feedback on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError() {

    }

    /**
     * Binds ProductInfo items to item_mall_list rows; it keeps a reference to the list it is given
     * rather than a copy.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecVH> {
        List<ProductInfo> products = new ArrayList<>();

        public RecyclerAdapter(List<ProductInfo> products) {
            this.products = products;
        }

        @Override
        public RecVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_list, parent, false);
            return new RecVH(view);
        }

        @Override
        public void onBindViewHolder(final RecVH holder, int position) {
            holder.tvTitle.setText(products.get(position).getProductName());
            // The image URL is built by appending the product's image path to
            // AppConfigManager.getImagePath().
            GlideUtils.getInstance().glideUrlToImage(MallActivity.this, holder.ivPic
                    ,AppConfigManager.getImagePath()+products.get(position).getProductImage());
            holder.score.setText(products.get(position).getProductPrice());
            // The market price is parsed as an integer and divided by 100 with integer division,
            // which drops the remainder: "1999" shows as 19. A null or non-numeric market price
            // makes parseInt throw NumberFormatException during binding.
            int price = Integer.parseInt(products.get(position).getMarketPrice())/100;
            holder.price.setText(""+price);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read again at click time because rows are reused.
                    // NO_POSITION means the row is no longer bound to data, so the click is
                    // skipped; it is also skipped when isFastClick() returns true.
                    if(!isFastClick() && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                        Intent intent = new Intent(MallActivity.this,ProductActivity.class);
                        // For putExtra to accept it, ProductInfo must be Serializable or
                        // Parcelable.
                        intent.putExtra("product", products.get(holder.getAdapterPosition()));
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows whichever list setProducts last supplied.
            return products.size();
        }



        public List<ProductInfo> getProducts() {
            return products;
        }

        /**
         * Replaces only the reference, so callers must then call notifyDataSetChanged, as
         * fetchedData does.
         */
        public void setProducts(List<ProductInfo> products) {
            this.products = products;
        }

        /**
         * Looks up the four row views once, when the holder is created, so binding does not search
         * the view tree again.
         */
        public class RecVH extends RecyclerView.ViewHolder {
            TextView tvTitle;
            ImageView ivPic;
            TextView price;
            TextView score;

            public RecVH(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_history_type);
                ivPic = (ImageView) itemView.findViewById(R.id.iv_history_image);
                price = (TextView) itemView.findViewById(R.id.price);
                score = (TextView) itemView.findViewById(R.id.score);

            }
        }

    }

}
