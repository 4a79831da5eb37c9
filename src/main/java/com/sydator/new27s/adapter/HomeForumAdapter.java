/*
 * Shows forum posts as image tiles in a RecyclerView and passes taps on to a listener. Each bind
 * sizes the tile from its position, loads the post's first picture or video cover with rounded
 * corners, and shows the video or multi-picture badge for that post. setOnClick must be called
 * before any tile is tapped, because the click handler calls the listener without checking it.
 */
package com.sydator.new27s.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.UiUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeForumAdapter extends RecyclerView.Adapter<HomeForumAdapter.ViewHolder> {
    private Context context;
    private List<ForumBaseBean> data;
    /**
     * Centre-crop followed by corners rounded to radius 20, shared by all tile loads.
     */
    private MultiTransformation multi;
    public HomeForumAdapter(Context context, List<ForumBaseBean> data) {
        this.context = context;
        this.data = data;
         multi = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCornersTransformation(20,0,RoundedCornersTransformation.CornerType.ALL));
    }

    @NonNull
    @Override
    public HomeForumAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_image_main_stagger, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull HomeForumAdapter.ViewHolder holder, final int position) {
        // Positions form groups of 8, and the odd positions in each group get square tiles. The
        // side is half the screen width after 30 dp is taken off. With a 1080 px screen and
        // dip2px(30) = 90, that gives (1080 - 90) / 2 = 495 px.
        if ((position % 8) == 1|| (position % 8) == 3 || (position % 8) == 5|| (position % 8) == 7) {
            holder.ivImage.setLayoutParams(new RelativeLayout.LayoutParams((UiUtils.getScreenWidth() - UiUtils.dip2px(30)) / 2, (UiUtils.getScreenWidth() - UiUtils.dip2px(30)) / 2));
            // Padding is set in both branches, because a recycled holder keeps whatever was set on
            // it before.
            holder.ivImage.setPadding(20, 30, 20, 30);
        }else {
            // Even positions fill the column and are 4/3 of the square side tall, with integer
            // division first. In the example, 495 / 3 * 4 = 165 * 4 = 660 px.
            holder.ivImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (UiUtils.getScreenWidth() - UiUtils.dip2px(30)) / 2 / 3 * 4));
            holder.ivImage.setPadding(20, 30, 20, 30);
        }


        // A post is one of three kinds. Stockpile type 1 is a video and loads its cover. A post
        // with a second picture path loads its first picture and shows the multi-picture badge.
        // Any other post loads its first picture with no badge. Each branch sets both badges, so a
        // recycled holder loses the badges of the post it showed before.
        if (data.get(position).getStockpileType()!=null&&data.get(position).getStockpileType()==1){
            holder.ivVideo.setVisibility(View.VISIBLE);
            holder.ivPics.setVisibility(View.GONE);
            // The URL is limited to a short edge of 400, which suits half-screen tiles.
            Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(data.get(position).getVideoPicPath(), 400))
                    .apply(RequestOptions.bitmapTransform(multi))

                    .into(holder.ivImage);
        }else if (data.get(position).getPicSecondPath()!=null&&!data.get(position).getPicSecondPath().equals("")) {
            holder.ivVideo.setVisibility(View.GONE);
            holder.ivPics.setVisibility(View.VISIBLE);
            String  imageUrl = ImageURLConvertUtil.limitShortEdge(data.get(position).getPicFirstPath(), 400);
            Glide.with(context).load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(holder.ivImage);
        } else {
            holder.ivVideo.setVisibility(View.GONE);
            holder.ivPics.setVisibility(View.GONE);

            String imageUrl = ImageURLConvertUtil.limitShortEdge(data.get(position).getPicFirstPath(), 400);

            Glide.with(context).load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(holder.ivImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the adapter position captured at bind time.
                onClickListener.OnClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivVideo;
        ImageView ivPics;
        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivVideo = itemView.findViewById(R.id.iv_video);
            ivPics = itemView.findViewById(R.id.iv_pics);
        }
    }

    /**
     * Set through setOnClick and read only in the item click handler.
     */
    private HomeForumAdapter.OnClickListener onClickListener;
    public void setOnClick(HomeForumAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }
    public interface OnClickListener {
        void OnClick(int position);
    }
}
