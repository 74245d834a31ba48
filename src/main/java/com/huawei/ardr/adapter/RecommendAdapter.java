/*
 * Feeds one recommendation row of a RecyclerView from a list of one of four content kinds, chosen
 * by a type code set with setDate. Binding and clicking both switch on that same code and cast
 * each element to the matching class. Binding shows a name and an image, and a click opens a
 * screen for that item. A click first passes a one-second repeat guard, then a login check that
 * either asks the host activity's handler for a login dialog or builds an Intent for the item. The
 * list, the type code and the last accepted tap time are shared by all holders of one adapter.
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

import com.huawei.ardr.ARActivity;
import com.huawei.ardr.ARActivity2;
import com.huawei.ardr.ArApplication;
import com.huawei.ardr.MainActivityNew;
import com.huawei.ardr.PicbookinnnerActivity;
import com.huawei.ardr.R;
import com.huawei.ardr.SongsinnerActivity;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.entity.InterestingClassInfo;
import com.huawei.ardr.entity.MuiscInfo;
import com.huawei.ardr.entity.PictureBookInfo;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    /**
     * Null until setDate runs; getItemCount then reports zero rows.
     */
    private List<Object> mList;
    private Context mContext;
    private int dataType;
    /**
     * Static, so every RecommendAdapter instance shares the last accepted click position. It is
     * set before the login check, then read for the item lookup and for logging in the intent
     * methods.
     */
    private static int clickPosition = 0;
    /**
     * Receives SHOW_LOGIN_DIALOG_MAIN when a signed-out user taps an item; the constructor takes
     * the host activity's handler type.
     */
    private Handler handler;
    /**
     * Time in milliseconds of the last accepted tap. Starting at 0 lets the first tap through,
     * since the current time is far above 1000.
     */
    private long time = 0;
    public RecommendAdapter(Context context, MainActivityNew.MyHandler mHandler) {
        mContext = context;
        handler=mHandler;
    }

    /**
     * Copies list, so later changes to the caller's list don't show here. The type must match the
     * element class: 0 ArExampleInfo, 1 PictureBookInfo, 2 InterestingClassInfo, 3 MuiscInfo.
     * Otherwise binding or clicking throws ClassCastException. No change is signalled here, so the
     * caller must refresh the view.
     */
    public void setDate(int type, List list) {
        dataType = type;
        // Each call replaces the previous items entirely rather than appending to them.
        mList = new ArrayList<>();
        mList.addAll(list);
        LogUtil.i("type" + type + "   " + mList.size());
    }

    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every content kind uses the same row layout, and the viewType argument is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_list, parent, false);
        return new RecommendAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendAdapter.ViewHolder holder, int position) {
        // A type code other than the four constants binds nothing, so a recycled row keeps its
        // earlier name and image.
        switch (dataType) {
            case Constants.RECOMMEND_AR:
                // 智慧宝
                LogUtil.i("position：  "+position);
                showAr((ArExampleInfo) mList.get(position), holder);
                break;
            // 绘本
            case Constants.RECOMMEND_BOOK:
                showBook((PictureBookInfo) mList.get(position), holder);
                break;
            // 课程
            case Constants.RECOMMEND_CLASS:
                showClass((InterestingClassInfo) mList.get(position), holder);
                break;
            // 音频
            case Constants.RECOMMEND_MUISC:
                showMuisc((MuiscInfo) mList.get(position), holder);
                break;
        }
    }

    private void showAr(ArExampleInfo arExampleInfo, ViewHolder holder) {
        holder.tv_name.setText(arExampleInfo.getChName());
        // The flag is hidden explicitly for any other value, because a recycled holder may still
        // show it from an earlier item.
        if (arExampleInfo.getIsNew() == 1) {
            holder.iv_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_new.setVisibility(View.GONE);
        }
        LogUtil.i(arExampleInfo.getChName() + "info.getArType()：" + arExampleInfo.getExampleId());
        // Ids 1, 2, 3, 8 and 17 use images packaged in the app. Any other id, for example 5, loads
        // the image path from AppConfigManager joined with the item's image URL.
        switch (arExampleInfo.getExampleId()) {
            // 熊猫宝宝
            case 1:
                GlideUtils.getInstance().glideResourceToImage(mContext, holder.iv_image, R.mipmap.main_ar_panda);
                break;
            case 2:
                GlideUtils.getInstance().glideResourceToImage(mContext, holder.iv_image, R.mipmap.main_ar_cat);
                break;
            case 3:
                GlideUtils.getInstance().glideResourceToImage(mContext, holder.iv_image, R.mipmap.main_ar_dog);
                break;
            // 鲨鱼
            case 8:
                GlideUtils.getInstance().glideResourceToImage(mContext, holder.iv_image, R.mipmap.main_ar_shark);
                break;
            // 暴龙
            case 17:
                GlideUtils.getInstance().glideResourceToImage(mContext, holder.iv_image, R.mipmap.main_ar_rex);
                break;
            default:
                GlideUtils.getInstance().glideUrlToImage(mContext, holder.iv_image, AppConfigManager.getImagePath() + arExampleInfo.getImgUrl());
                break;

        }
    }

    private void showClass(InterestingClassInfo classInfo, ViewHolder holder) {
        holder.tv_name.setText(classInfo.getName());
        // The image address is the configured image path with the item's relative image name
        // appended; showBook and showMuisc use the same pattern.
        GlideUtils.getInstance().glideUrlToImage(mContext, holder.iv_image, AppConfigManager.getImagePath() + classInfo.getBreviaryImg());
    }

    private void showBook(PictureBookInfo pictureBookInfo, ViewHolder holder) {
        holder.tv_name.setText(pictureBookInfo.getName());
        GlideUtils.getInstance().glideUrlToImage(mContext, holder.iv_image, AppConfigManager.getImagePath() + pictureBookInfo.getBookImg());
    }

    private void showMuisc(MuiscInfo muiscInfo, ViewHolder holder) {
        holder.tv_name.setText(muiscInfo.getName());
        GlideUtils.getInstance().glideUrlToImage(mContext, holder.iv_image, AppConfigManager.getImagePath() + muiscInfo.getSongImg());
    }

    @Override
    public int getItemCount() {
        // Returns zero before the first setDate, so the adapter can be attached to a RecyclerView
        // before data arrives.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds one row's image, new flag and name. The click listener is set once here and finds its
     * item from the adapter position at tap time, so it still matches when the holder is reused
     * for another row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView iv_image;
        ImageView iv_new;
        TextView tv_name;

        ViewHolder(View view) {
            super(view);
            iv_image = (RoundImageView) view.findViewById(R.id.iv_image);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_new = (ImageView) view.findViewById(R.id.iv_flag);
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap within one second of the last accepted tap is dropped before the login
                    // check, and so is a tap on a row that has no position while the list changes.
                    if (!isFastClick() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The position is read at tap time rather than captured at bind time, so
                        // rows inserted or removed since binding don't change which item opens.
                        clickPosition = getAdapterPosition();
                        // A signed-out tap still uses up the one-second window and records the
                        // position, but opens nothing; the host handler shows the login dialog
                        // instead.
                        if (!SettingManager.getInstance().isLogin()) {
                            handler.sendEmptyMessage(Constants.SHOW_LOGIN_DIALOG_MAIN);
                        }else {
                            // This dispatch mirrors onBindViewHolder, so each element is cast to
                            // the class that matches the type set by setDate.
                            switch (dataType) {
                                case Constants.RECOMMEND_AR:
                                    // 智慧宝
                                    intentAr((ArExampleInfo) mList.get(clickPosition));
                                    break;
                                // 绘本
                                case Constants.RECOMMEND_BOOK:
                                    intentBook((PictureBookInfo) mList.get(clickPosition));
                                    break;
                                // 课程
                                case Constants.RECOMMEND_CLASS:
                                    intentClass((InterestingClassInfo) mList.get(clickPosition));
                                    break;
                                // 音频
                                case Constants.RECOMMEND_MUISC:
                                    intentMuisc((MuiscInfo) mList.get(clickPosition));
                                    break;
                            }
                        }

                    }
                }
            });
        }

    }

    /**
     * Holds the time read by the latest isFastClick call.
     */
    long temp;
    /**
     * Returns true when called within 1000 ms of the last accepted call, and only accepted calls
     * move the reference time. Example: a call accepted at 5000, then a call at 5800 differs by
     * 800 and is rejected with time still 5000, then a call at 6001 differs by 1001 and is
     * accepted. A gap of exactly 1000 counts as fast.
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

    private void intentAr(ArExampleInfo info) {
        LogUtil.i("intentAr");
        // Each AR launch logs a "model" analytics event with the item's getChName value. The
        // second event is logged only while isFirstRun reports true for its key.
        MobclickAgent.onEvent(ArApplication.getInstance(), "model", info.getChName());
        if(SettingManager.getInstance().isFirstRun("firstClickModel")){
            MobclickAgent.onEvent(ArApplication.getInstance(), "firstClickModel", info.getChName());
        }
        Intent intent = new Intent(mContext, ARActivity.class);
        Bundle bundle = new Bundle();
        // The whole item is passed as a Parcelable under the key "ArExampleInfo", so the started
        // activity gets the full object and not just an id.
        bundle.putParcelable("ArExampleInfo", info);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void intentBook(PictureBookInfo info) {
        LogUtil.i("intentBook:" + clickPosition);
        Intent intent = new Intent(mContext, PicbookinnnerActivity.class);
        // The book screen gets only a URL: the picture-book path from AppConfigManager followed by
        // the book id.
        intent.putExtra("url", AppConfigManager.getPIcPath() + info.getId());
        LogUtil.i("count:" + info.getId());
        mContext.startActivity(intent);
    }

    private void intentClass(InterestingClassInfo info) {
        LogUtil.i("intentAr:" + clickPosition);
        // Course items open ARActivity2 with the whole object parcelled, unlike books and songs,
        // which pass only a URL.
        Intent intent = new Intent(mContext, ARActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("InterestingClassInfo", info);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void intentMuisc(MuiscInfo info) {
        LogUtil.i("intentMuisc:" + clickPosition);
        Intent intent = new Intent(mContext, SongsinnerActivity.class);
        // The song URL is the songs path with the song id appended; SongsAdapter builds the same
        // extra for its rows.
        intent.putExtra("url", AppConfigManager.getSongsPath() + info.getId());
        LogUtil.i("count:" + info.getId());
        mContext.startActivity(intent);
    }


}
