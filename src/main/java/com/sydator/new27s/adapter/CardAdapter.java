/*
 * Fills the swipe-card stack with one user per card, for the card view library whose adapter base
 * class declares the card count, layout and bind hook. The constructor works out one card size and
 * margin from the screen size, and every bind applies them before filling in the avatar, the user
 * name and a short "city,age" line. Binding reads from the list set in the constructor or replaced
 * by setData.
 */
package com.sydator.new27s.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huxq17.swipecardsview.BaseCardAdapter;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.UiUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CardAdapter extends BaseCardAdapter {
    private List<UserInfoBaseBean> datas;
    private Context context;

    /**
     * Built once and shared by every avatar load: the image is centre-cropped, then its corners
     * are rounded with radius 10.
     */
    MultiTransformation multi ;
    private int width;
    private int topMargin;
    private int leftMargin;

    public CardAdapter(List<UserInfoBaseBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
        multi = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));
        // The card keeps 20 dp free on each side, which matches leftMargin below.
        width = UiUtils.getScreenWidth() - UiUtils.dip2px(40);
        leftMargin = UiUtils.dip2px(20);
        // Screen height left over after the card and 100 dp. Card height is width / 3 * 5 with
        // integer division done first: width 1000 gives 333 * 5 = 1665. If the screen is 2160 px
        // tall and dip2px(100) returns 300, this is 2160 - 1665 - 300 = 195.
        topMargin = UiUtils.getScreenHeight() - (width / 3 * 5) - UiUtils.dip2px(100);
    }

    public void setData(List<UserInfoBaseBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.item_card;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBindData(int position, View cardview) {
        // With no data, the card is left as it was inflated.
        if (datas == null || datas.size() == 0) {
            return;
        }

        ImageView imageView = cardview.findViewById(R.id.iv_image);
        final CardView cardView = cardview.findViewById(R.id.cardView);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width/3*5);
        // Only half of topMargin goes above the card, so in the example above the card starts 97
        // px down.
        layoutParams.setMargins(leftMargin, topMargin/2, leftMargin, 0);
        cardView.setLayoutParams(layoutParams);
        TextView tvUserName = cardview.findViewById(R.id.tv_user_name);
        TextView tvUserIntro = cardview.findViewById(R.id.tv_user_intro);

        UserInfoBaseBean userInfoBaseBean = datas.get(position);

        Glide.with(context).load(ImageURLConvertUtil.getriginalImage(userInfoBaseBean.getUserHeadImg()))
                .apply(RequestOptions.bitmapTransform(multi))
                .into(imageView);

        tvUserName.setText(userInfoBaseBean.getUserName());
        // With no city name the intro line is cleared and the age is not shown either.
        if (userInfoBaseBean.getCityName()!=null&&!userInfoBaseBean.getCityName().equals("")) {
            String cityname = userInfoBaseBean.getCityName() == null ? "城市" : "" + userInfoBaseBean.getCityName();
            // The second space-separated part is shown when there is one; a single word shows as is.
            String[] split = cityname.split(" ");
            // For example, "A B" with age 25 shows "B,25", and "A" shows "A,25".
            tvUserIntro.setText((split.length > 1 ? split[1] : split[0])+","+userInfoBaseBean.getAge());
        } else {
            tvUserIntro.setText("");
        }
    }

    @Override
    public int getVisibleCardCount() {
        return 3;
    }


}
