/*
 * Lists picture books as image tiles with a name and opens PicbookinnnerActivity for a tapped
 * image. Rows are bound from mList by position. Each holder's image listener checks isFastClick,
 * then login, then a valid position. A logged-out tap sends SHOW_LOGIN_DIALOG_BOOK to the owning
 * screen's handler. A logged-in tap logs analytics events and starts the activity with a url built
 * from the configured picture path and the book id. The adapter also listens for taps on the whole
 * row, using a position tag set at bind time.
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
import com.huawei.ardr.PicbookinnnerActivity;
import com.huawei.ardr.PictureBookActivity;
import com.huawei.ardr.R;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.PictureBookInfo;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PicBookAdapter extends RecyclerView.Adapter<PicBookAdapter.ViewHolder> implements View.OnClickListener{

    private List<PictureBookInfo> mList;
    private Context mContext;
    private Handler mHandler;
    private long time = 0;
    long temp;


    /**
     * Static: getCount, setCount and every tap share one value across all instances.
     */
    private static int count = 0; // 最近一次点击的条目位置

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        PicBookAdapter.count = count;
    }

    public PicBookAdapter(List<PictureBookInfo> mList, Context mContext, PictureBookActivity.MyHandler handler) {
        this.mList = mList;
        this.mContext = mContext;
        mHandler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // From here on, the RecyclerView's context replaces the one passed to the constructor.
        mContext=parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picbklist, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The adapter's own onClick receives taps on the row itself, separate from the image
        // listener below.
        vh.itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PictureBookInfo vo = mList.get(position);
        holder.text.setText(vo.getName());
        GlideUtils.getInstance().glideUrlToImage(mContext, holder.img, AppConfigManager.getImagePath()
                + vo.getBookImg());
        // Stores the bind-time position for the row-level onClick to read back.
        holder.itemView.setTag(R.id.tag_item_position, position);
    }

    @Override
    public int getItemCount() {
        // Expects a non-null mList.
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        int postion = (int) v.getTag(R.id.tag_item_position);
    }

    /**
     * 判断是否快速点击
     */
    public boolean isFastClick() {
        // A tap is accepted only if it comes more than 1000 ms after the previous accepted one;
        // after a tap accepted at 2000, a tap at 3000 gives exactly 1000 and is still rejected.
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
                    if (!isFastClick()) {
                        if (!SettingManager.getInstance().isLogin()) {
                            // 未登录，通知界面跳转登录
                            mHandler.sendEmptyMessage(Constants.SHOW_LOGIN_DIALOG_BOOK);
                        } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            count = getAdapterPosition();
                            MobclickAgent.onEvent(ArApplication.getInstance(), "hotpicturebook", mList.get(count).getName());
                            // The firsthotpicturebook event is added only when SettingManager
                            // reports a first run for that key.
                            if (SettingManager.getInstance().isFirstRun("firsthotpicturebook")) {
                                MobclickAgent.onEvent(ArApplication.getInstance(), "firsthotpicturebook", mList.get(count).getName());
                            }
                            LogUtil.i("count" + count);
                            Intent intent = new Intent(mContext, PicbookinnnerActivity.class);
                            // Unlike the other list screens, the activity receives an address, not
                            // the item: the configured picture path followed by the book id.
                            intent.putExtra("url", AppConfigManager.getPIcPath() + mList.get(count).getId());
                            LogUtil.i("count:" + mList.get(count).getId());
                            mContext.startActivity(intent);
                        }

                    }

                }
            });
        }

    }
}
