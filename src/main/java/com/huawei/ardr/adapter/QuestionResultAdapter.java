/*
 * Lists answered questions with a running number, the question stem and a right or wrong icon, and
 * hands the tapped question to an optional listener. onBindViewHolder stores each row's
 * QuestionEnyity as the row's tag. The adapter's own onClick, registered on every row, reads that
 * tag back.
 */
package com.huawei.ardr.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ardr.R;
import com.huawei.ardr.entity.QuestionEnyity;
import com.huawei.ardr.utils.LogUtil;

import java.util.ArrayList;

public class QuestionResultAdapter extends RecyclerView.Adapter<QuestionResultAdapter.ViewHolder> implements View.OnClickListener {
    private ArrayList<QuestionEnyity> content;

    public OnItemClickListener getListener() {
        return listener;
    }

    /**
     * Optional; onClick checks it for null before use.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        LogUtil.i("setListener---");
        this.listener = listener;
    }

    public QuestionResultAdapter(ArrayList<QuestionEnyity> content) {
        this.content = content;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_result, parent, false);
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_question.setText(content.get(position).getStem());
        // Numbers start at one: position 0 shows 1 followed by the 、 separator.
        holder.tv_number.setText(position+1+"、");
        // Only the string "0" counts as wrong; any other result, null included, shows the right
        // icon.
        if ("0".equals(content.get(position).getResult())) {
            holder.iv_result.setImageResource(R.mipmap.exam_error);
        } else {
            holder.iv_result.setImageResource(R.mipmap.exam_right);
        }
        // The tag is replaced on every bind, so a recycled row carries its current item.
        holder.itemView.setTag(content.get(position));
    }

    @Override
    public int getItemCount() {
        return content == null ? 0 : content.size();
    }

    @Override
    public void onClick(View v) {
        QuestionEnyity enyity= (QuestionEnyity) v.getTag();
        LogUtil.i("onClick----");
        // Without a listener set, taps are only logged.
        if(listener!=null){
            listener.onClick(enyity);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_question;
        ImageView iv_result;
        TextView tv_number;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            iv_result = (ImageView) itemView.findViewById(R.id.iv_result);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }

    public interface OnItemClickListener{
        void onClick(QuestionEnyity enyity);
    }
}
