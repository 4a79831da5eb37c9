/*
 * Lists nearby users as big rounded photo cards that open the post detail screen when tapped. Each
 * bind sets the item height from the screen width, loads a shadow image, then fills in the name,
 * the city and the video cover or first picture. It also shows or hides the first-post marker,
 * which can flash briefly when tapped. A holder is reused, so every visibility and text is set
 * again on each bind.
 */
package com.sydator.new27s.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserBean;
import com.sydator.new27s.uiactivity.ForumDetailActivity;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.UiUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeNearTwoAdapter extends RecyclerView.Adapter<HomeNearTwoAdapter.ViewHolder> {
    private Context context;
    private List<UserBean> data;
    /**
     * Centre-crop with radius-20 rounded corners, used for the shadow image and the main photo.
     */
    MultiTransformation multi;

    public HomeNearTwoAdapter(Context context, List<UserBean> data) {
        this.context = context;
        this.data = data;
        multi  = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCornersTransformation(20,0,RoundedCornersTransformation.CornerType.ALL));
    }

    @NonNull
    @Override
    public HomeNearTwoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_main_big_image, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull final HomeNearTwoAdapter.ViewHolder holder,final int position) {
        // The multiplication happens before the division, so a 1080 px wide screen gives 1080 * 4
        // / 3 = 1440 px.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (UiUtils.getScreenWidth()*4/3)));
        // The shadow image is a bundled resource that goes through the same rounding as the photo.
        Glide.with(context).load(R.mipmap.ynying)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(holder.ivYy);
        // The empty-string prefix turns a null user name into the text "null".
        holder.tvName.setText(""+data.get(position).getUserName());
        // Concatenation turns a null city name into "null". That is one part with no space, so the
        // city is cleared.
        String s = data.get(position).getCityName() + "";
        // City names are space-separated; the second part is shown only when there are two or
        // three parts, otherwise (a null city name included) tvCity is cleared.
        String[] split = s.split(" ");
        // "A B" and "A B C" both show "B". A single part, or four or more parts, clear the field.
        if (split.length==3||split.length==2){
            holder.tvCity.setText(""+split[1]);
        } else {
            holder.tvCity.setText("");
        }
        if (data.get(position).getStockpileType()!=null&&data.get(position).getStockpileType()==1){
            holder.ivVideo.setVisibility(View.VISIBLE);
            // A video post (stockpile type 1) shows its cover limited to a short edge of 800. The
            // green placeholder is shown while it loads, and Glide's memory cache is skipped.
            Glide.with(context)
                    .load(ImageURLConvertUtil.limitShortEdge(data.get(position).getVideoPicPath(),800))
                    .apply(RequestOptions.bitmapTransform(multi).placeholder(R.mipmap.green).skipMemoryCache(true))
                    .into(holder.ivImage);
        }else {
            holder.ivVideo.setVisibility(View.GONE);
            String imageUrl = ImageURLConvertUtil.limitShortEdge(data.get(position).getPicFirstPath(), 800);

            Glide.with(context).load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(multi).placeholder(R.mipmap.green)
                            .skipMemoryCache(true))
                    .apply(new RequestOptions()).into(holder.ivImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ForumDetailActivity.class);
                // The detail screen gets the user's ids value under the "id" key.
                intent.putExtra("id",data.get(position).getIds());
                context.startActivity(intent);
            }
        });
        // The marker is visible only when wheFirstIssue is exactly 0. A null value hides it.
        if (data.get(position).getWheFirstIssue()!=null&&data.get(position).getWheFirstIssue()==0){
            holder.ivFirst.setVisibility(View.VISIBLE);
        }else{
            holder.ivFirst.setVisibility(View.GONE);
        }
        holder.ivFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.get(position).getIssueType()!=null&&data.get(position).getIssueType()==2){
                    holder.ivFirst.setVisibility(View.VISIBLE);
                    // When the issue type is 2, the marker stays on screen for 500 ms and is then
                    // hidden. The Handler is created inside the click callback, so the hide runs
                    // on the main thread. A later bind makes the marker visible again when
                    // wheFirstIssue is 0.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            holder.ivFirst.setVisibility(View.GONE);
                        }
                    }, 500);
                }

            }
        });





    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivYy;
        ImageView ivVideo;
        ImageView ivFirst;
        TextView tvName;
        TextView tvCity;
        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivYy = itemView.findViewById(R.id.iv_yy);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCity = itemView.findViewById(R.id.tv_city);
            ivVideo = itemView.findViewById(R.id.iv_video);
            ivFirst = itemView.findViewById(R.id.iv_first);
        }
    }
}
