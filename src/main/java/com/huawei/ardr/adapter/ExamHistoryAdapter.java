/*
 * Shows a history of exam papers, with each row's background and text chosen from its score, and
 * reports taps to an optional listener. The adapter itself is the single click listener for every
 * row and every share button. onBindViewHolder tags each view with its position and with which
 * view it is, and onClick reads those tags to call onRootViewClick or onShareClick.
 */
package com.huawei.ardr.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ardr.R;
import com.huawei.ardr.entity.PaperEntity;
import com.huawei.ardr.utils.ScoreUtil;

import java.util.ArrayList;

public class ExamHistoryAdapter extends RecyclerView.Adapter<ExamHistoryAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Tag values that tell onClick whether the row itself or its share button was tapped.
     */
    private final int ROOT_VIEW_TYPE = 0;
    private final int SHARE_VIEW_TYPE = 1;
    private ArrayList<PaperEntity> content;
    private OnViewClickListener onViewClickListener;

    public ExamHistoryAdapter(ArrayList<PaperEntity> content) {
        this.content = content;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exam_history, parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        // Listeners are set once per created holder; the tags that tell rows apart are set at bind
        // time because holders are reused for other positions.
        vh.itemView.setOnClickListener(this);
        vh.ibShare.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(R.id.tag_item_position, position);
        holder.itemView.setTag(R.id.tag_item_view_type, ROOT_VIEW_TYPE);
        holder.ibShare.setTag(R.id.tag_item_position, position);
        holder.ibShare.setTag(R.id.tag_item_view_type, SHARE_VIEW_TYPE);
        // Both the background and the description come from ScoreUtil for the same score.
        holder.itemView.setBackgroundResource(ScoreUtil.getSmallStarByScore(content.get(position).getScore()));
        holder.des.setText(ScoreUtil.getDescribeByScore(content.get(position).getScore()));
    }

    @Override
    public int getItemCount() {
        return content == null ? 0 : content.size();
    }

    @Override
    public void onClick(View v) {
        // Positions are those stored at the last bind of the tapped view.
        int postion = (int) v.getTag(R.id.tag_item_position);
        int viewType = (int) v.getTag(R.id.tag_item_view_type);
        switch (viewType) {
            case ROOT_VIEW_TYPE:
                // Taps before setOnViewClickListener, or after it is set to null, are dropped.
                if (onViewClickListener != null) {
                    onViewClickListener.onRootViewClick(postion);
                }
                break;
            case SHARE_VIEW_TYPE:
                if (onViewClickListener != null) {
                    onViewClickListener.onShareClick(postion);
                }
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageButton ibShare;
        TextView des;

        public ViewHolder(View itemView) {
            super(itemView);
            ibShare = (ImageButton) itemView.findViewById(R.id.ib_share);
            des = (TextView) itemView.findViewById(R.id.tv_des);
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void onRootViewClick(int position);

        void onShareClick(int postion);
    }
}
