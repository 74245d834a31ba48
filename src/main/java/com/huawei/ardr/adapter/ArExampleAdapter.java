/*
 * Shows AR examples as image tiles with a name and an optional new badge, and opens the AR screen
 * for a tapped tile. onBindViewHolder fills each recycled row from mList. The click listener is
 * set once per holder and reads the row's position at tap time. A tap first passes isFastClick,
 * then a login check: a logged-out tap sends a message to the owning screen's handler, and a
 * logged-in tap logs analytics events and starts ARActivity with the item as a Parcelable extra.
 * The throttle time is kept per adapter, while count is static and shared by every instance.
 */
package com.huawei.ardr.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ardr.ARActivity;
import com.huawei.ardr.ArApplication;
import com.huawei.ardr.ArListActivity;
import com.huawei.ardr.R;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ArExampleAdapter extends RecyclerView.Adapter<ArExampleAdapter.ViewHolder> {

    /**
     * Can be null; getItemCount then reports zero rows.
     */
    private List<ArExampleInfo> mList;
    private Context mContext;
    private ArListActivity.MyHandler handler;
    /**
     * Time in milliseconds of the last tap that isFastClick accepted; zero means none yet, so the
     * first tap passes.
     */
    private long time = 0;
    long temp;
    private static int count = 0; // 最近一次点击的条目位置

    public ArExampleAdapter(List<ArExampleInfo> mList, Context mContext, ArListActivity.MyHandler handler) {
        this.mList = mList;
        this.mContext = mContext;
        this.handler = handler;
    }

    /**
     * Only replaces the list reference; nothing here tells the RecyclerView that the data changed.
     */
    public void setDate(List<ArExampleInfo> mList) {
        this.mList = mList;
    }

    @Override
    public ArExampleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ar_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_name.setText(mList.get(position).getChName());
        // Both branches set visibility because holders are recycled: without the else, a row could
        // keep the badge of the item it showed before.
        if (mList.get(position).getIsNew() == 1) {
            holder.iv_new.setVisibility(View.VISIBLE);
        }else {
            holder.iv_new.setVisibility(View.GONE);
        }

        // Type 2 gets a background drawable behind the image, every other type a plain white
        // background.
        if(mList.get(position).getTypeId()==2){
            holder.iv_image.setBackgroundResource(R.mipmap.main_image_bg2);
        }else {
            holder.iv_image.setBackgroundColor(Color.WHITE);
        }

        // The full image address is the configured image path followed by the item's relative
        // imgUrl.
        GlideUtils.getInstance().glideUrlToImage(mContext, holder.iv_image, AppConfigManager.getImagePath()
                + mList.get(position).getImgUrl());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_name;
        ImageView iv_new;

        ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_ar_image);
            tv_name = (TextView) itemView.findViewById(R.id.tv_ar_name);
            iv_new = (ImageView) itemView.findViewById(R.id.iv_new);
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFastClick()) {
                        if (!SettingManager.getInstance().isLogin()) {
                            // 未登录，通知界面跳转登录
                            handler.sendEmptyMessage(Constants.SHOW_LOGIN_DIALOG_AR);
                        } else {
                            // The position is read at tap time, not bind time, so it matches the
                            // row's current place in mList.
                            count = getAdapterPosition();
                            MobclickAgent.onEvent(ArApplication.getInstance(), "model", mList.get(count).getChName());
                            if (SettingManager.getInstance().isFirstRun("firstClickModel")) {
                                MobclickAgent.onEvent(ArApplication.getInstance(), "firstClickModel", mList.get(count).getChName());
                            }
                            LogUtil.i(" count:" + count);
                            // ARActivity gets the whole item under the key ArExampleInfo.
                            Intent intent = new Intent(mContext, ARActivity.class);
                            Bundle listbundle = new Bundle();
                            listbundle.putParcelable("ArExampleInfo", mList.get(count));
                            intent.putExtras(listbundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Accepts a tap only if more than 1000 ms have passed since the last accepted one; rejected
     * taps leave time unchanged. Example: after a tap accepted at 5000, a tap at 5600 gives 600
     * and is rejected, and a tap at 6100 gives 1100 and is accepted.
     */
    public boolean isFastClick() {
        temp = System.currentTimeMillis();
        if (temp - time > 1000) {
            time = temp;
            return false;
        } else {
            LogUtil.i("return;");
            return true;
        }
    }

}
