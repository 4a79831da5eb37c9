/*
 * Lists notifications, each with its text, a label chosen from its notify type and a small sender
 * image. Tapping a row passes its position to the listener set through setOnClick. If no listener
 * is set, the tap does nothing.
 */
package com.sydator.new27s.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.NotifyBusiness;
import com.sydator.new27s.util.ImageURLConvertUtil;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private Context context;
    List<NotifyBusiness> data;

    public NoticeAdapter(Context context, List<NotifyBusiness> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeAdapter.ViewHolder holder, final int position) {

        // The empty-string prefix shows a null notify text as "null".
        holder.tvName.setText(""+data.get(position).getNotifyText());

//        1是已经通过请求好友2点赞5是请求打招呼100这个用户已经被对方删除了
        switch (data.get(position).getNotifyType()){
            case  1:
                holder.tvType.setText("已经同意你的好友请求");
                break;
            case  2:
                holder.tvType.setText("给你点了赞");
                break;
            case  5:
                holder.tvType.setText("给你打了招呼");
                break;
            case  100:
                holder.tvType.setText("把你删除了");
                break;
        }
        // The image is requested with a short edge limited to 90, which suits a small header icon.
        Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(data.get(position).getPushImg(),90)).into(holder.ivHeader);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows stay tappable before a listener is set, and a tap then does nothing.
                if (clickListener!=null){
                    clickListener.OnItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    OnClickListener clickListener;

    public void setOnClick(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {

        void OnItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvType;
        ImageView ivHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvType = itemView.findViewById(R.id.tv_type);
            ivHeader = itemView.findViewById(R.id.iv_header);
        }
    }
}
