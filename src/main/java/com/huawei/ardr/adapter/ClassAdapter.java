/*
 * Lists InterestingClassInfo entries as image tiles with a name and opens ARActivity2 for a tapped
 * tile. Rows are filled from mList by position. Each holder's image listener runs the same chain
 * of guards: isFastClick, then a login check, then a valid-position check. A logged-out tap only
 * sends SHOW_LOGIN_DIALOG_CLASS to the handler passed in by the owning screen. A logged-in tap
 * logs analytics events and passes the item on as a Parcelable.
 */
package com.huawei.ardr.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ardr.ARActivity2;
import com.huawei.ardr.ArApplication;
import com.huawei.ardr.ClassActivity;
import com.huawei.ardr.R;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.InterestingClassInfo;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {
    private List<InterestingClassInfo> mList;
    private Context mContext;
    private Handler mHandler;
    private long time = 0;
    long temp;
    /**
     * Static, so every ClassAdapter instance writes the same value.
     */
    private static int count = 0; // 最近一次点击的条目位置

    public ClassAdapter(List<InterestingClassInfo> mList, Context mContext, ClassActivity.MyHandler handler) {
        this.mList = mList;
        this.mContext = mContext;
        mHandler = handler;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's, so image loading and
        // startActivity use the parent's context from the first created row on.
        mContext =parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picbklist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InterestingClassInfo vo = mList.get(position);
        holder.text.setText(vo.getName());
        // Uses the breviaryImg value appended to the configured image path.
        GlideUtils.getInstance().glideUrlToImage(mContext, holder.img, AppConfigManager.getImagePath()
                + vo.getBreviaryImg());
    }

    @Override
    public int getItemCount() {
        // mList must be non-null when the RecyclerView asks for the count.
        return mList.size();
    }

    /**
     * 判断是否快速点击
     */
    public boolean isFastClick() {
        // Measures from the last accepted tap only, since time changes only on acceptance: after
        // an accepted tap, one 800 ms later is rejected and one 1200 ms later is accepted.
        temp = System.currentTimeMillis();
        if (temp - time > 1000) {
            time = temp;
            return false;
        } else {
            LogUtil.i("return;");
            return true;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.picbk_image);
            text = (TextView) itemView.findViewById(R.id.picbk_name);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The throttle runs before the login check, so a logged-out tap also starts a
                    // new 1000 ms window.
                    if (!isFastClick()) {
                        if (!SettingManager.getInstance().isLogin()) {
                            // 未登录，通知界面跳转登录
                            mHandler.sendEmptyMessage(Constants.SHOW_LOGIN_DIALOG_CLASS);
                        } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            count = getAdapterPosition();
                            MobclickAgent.onEvent(ArApplication.getInstance(), "Interestingclass", mList.get(count).getName());
                            // The extra firstInterestingclass event is logged only when
                            // SettingManager reports a first run for that key.
                            if (SettingManager.getInstance().isFirstRun("firstInterestingclass")) {
                                MobclickAgent.onEvent(ArApplication.getInstance(), "firstInterestingclass", mList.get(count).getName());
                            }
                            LogUtil.i(" count:" + count);
                            Intent intent = new Intent(mContext, ARActivity2.class);
                            Bundle intentbundle = new Bundle();
                            // The item travels to ARActivity2 under the key InterestingClassInfo.
                            intentbundle.putParcelable("InterestingClassInfo", mList.get(count));
                            intent.putExtras(intentbundle);
                            mContext.startActivity(intent);
                        }

                    }


                }
            });
        }
    }
}
