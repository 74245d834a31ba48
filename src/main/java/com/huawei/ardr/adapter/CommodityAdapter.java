/*
 * Shows commodity icons in a RecyclerView and opens a web page for a tapped icon. The list starts
 * empty and is replaced through setList. Each tap reads the row's current position, logs the item
 * id to analytics and starts WebPageActivity with the item's link in the url extra. Unlike the
 * other list adapters here, a tap has no throttle or login check.
 */
package com.huawei.ardr.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.ardr.ArApplication;
import com.huawei.ardr.MainActivityNew;
import com.huawei.ardr.R;
import com.huawei.ardr.WebPageActivity;
import com.huawei.ardr.entity.CommendationInfo;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns zero before setList is called.
     */
    private List<CommendationInfo> mList = Collections.emptyList();
    private Context mContext;
    private Handler mHandler;

    /**
     * Static, so getCount and setCount read and write one value shared by all instances and set by
     * every tap.
     */
    private static int count = 0; // 最近一次点击的条目位置

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        CommodityAdapter.count = count;
    }

    public CommodityAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only swaps the reference; no change notification is sent from here.
     */
    public void setList(List<CommendationInfo> posts) {
        mList = posts;
    }

    @Override
    public CommodityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ar_commodity_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the icon is bound; its address is the configured image path followed by the item's
        // icon value.
        GlideUtils.getInstance().glideUrlToImage(mContext, holder.iv_image, AppConfigManager.getImagePath()
                + mList.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        ImageView iv_new;

        ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_ar_image);
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows the row's current place in
                    // the list. A row that has none just now (being removed or rebound) is ignored.
                    count = getAdapterPosition();
                    if (count == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The analytics event records the item id, not its name.
                    MobclickAgent.onEvent(ArApplication.getInstance(), "commodity_id", mList.get(count).getItemId());
                    LogUtil.i(" count:" + count);
                    Intent intent = new Intent(mContext, WebPageActivity.class);
                    LogUtil.e("mList.get(count).getLink():" + mList.get(count).getLink());
                    // WebPageActivity gets the item's link unchanged under the key url.
                    intent.putExtra("url", mList.get(count).getLink());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    public void setHandler(MainActivityNew.MyHandler handler) {
        mHandler = handler;
    }
}
