/*
 * Shows songs as rows with a name and an image, and opens SongsinnerActivity with a URL built from
 * the tapped song's id. A tap first passes a one-second repeat guard. It then either sends
 * SHOW_LOGIN_DIALOG_SONG to the host activity's handler when the user is signed out, or logs
 * analytics events and starts the song screen.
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
import android.widget.TextView;

import com.huawei.ardr.ArApplication;
import com.huawei.ardr.R;
import com.huawei.ardr.SongsActivity;
import com.huawei.ardr.SongsinnerActivity;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.MuiscInfo;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.ViewHolder> {
    /**
     * The caller's list is kept, not copied, so its later changes show here once the caller
     * refreshes the adapter.
     */
    private List<MuiscInfo> mList;
    private Context mContext;
    /**
     * Static, so all SongsAdapter instances share the last tapped position.
     */
    private static int count = 0;
    private Handler mHandler;
    private long time=0;
    public SongsAdapter(List<MuiscInfo> list, Context context, SongsActivity.MyHandler handler) {
        mList = list;
        mContext = context;
        mHandler=handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, which is then used for image
        // loading and for starting the song screen.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picbklist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MuiscInfo vo = mList.get(position);
        holder.text.setText(vo.getName());
        GlideUtils.getInstance().glideUrlToImage(mContext, holder.img, AppConfigManager.getImagePath() + vo.getSongImg());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView text;

        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.picbk_image);
            text = (TextView) view.findViewById(R.id.picbk_name);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike RecommendAdapter, the login check comes before the position check, so
                    // a signed-out tap asks for login even when the row has no position.
                    if(!isFastClick()) {
                        if (!SettingManager.getInstance().isLogin()) {
                            mHandler.sendEmptyMessage(Constants.SHOW_LOGIN_DIALOG_SONG);
                        } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            count = getAdapterPosition();
                            // Every tap logs a classicalnurseryrhymes event with the song name.
                            // The first-run event follows only while isFirstRun is true for its
                            // key.
                            MobclickAgent.onEvent(ArApplication.getInstance(), "classicalnurseryrhymes", mList.get(count).getName());
                            if (SettingManager.getInstance().isFirstRun("firstclassicalnurseryrhymes")) {
                                MobclickAgent.onEvent(ArApplication.getInstance(), "firstclassicalnurseryrhymes", mList.get(count).getName());
                            }
                            LogUtil.i("count" + count);
                            Intent intent = new Intent(mContext, SongsinnerActivity.class);
                            intent.putExtra("url", AppConfigManager.getSongsPath() + mList.get(count).getId());
                            LogUtil.i("count:" + mList.get(count).getId());
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }
long temp;
    /**
     * Same one-second guard as RecommendAdapter: it returns true within 1000 ms of the last
     * accepted tap. For example, taps at 2000 and 2900 give false, then true. The guard belongs to
     * the adapter, so a fast tap on any row blocks taps on all others.
     */
    public boolean isFastClick() {
        boolean flag = false;
        temp = System.currentTimeMillis();
        if ((temp - time) > 1000) {
            time = temp;
            flag = false;
        } else {
            flag = true;
            LogUtil.i("return;");
        }
        return flag;
    }

}
