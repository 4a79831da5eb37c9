/*
 * Full-screen viewer of the images a screen hands over: extra "banner" holds the image keys,
 * "position" the one to open at. Each page loads the original image through ImageURLConvertUtil;
 * the counter shows the current page and the number of images, and is hidden for a single image.
 * tv_top closes the viewer without a transition, as the callers open it.
 */
package com.sydator.new27s.uiactivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sydator.new27s.R;
import com.sydator.new27s.my_view.HackyViewPager;
import com.sydator.new27s.util.ImageURLConvertUtil;

import java.util.ArrayList;

public class ImageViewPagerActivity extends BaseActivity {

    @BindView(R.id.hvp_forum_pic_photo)
    HackyViewPager hvpForumPicPhoto;
    @BindView(R.id.image_current)
    TextView imageCurrent;
    @BindView(R.id.image_count)
    TextView imageCount;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.count_layout)
    LinearLayout countLayout;

    private ArrayList<String> imageList = new ArrayList<>();
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);
        context = this;
        ButterKnife.bind(this);
        // initData reads the extras that initView shows, so it runs first.
        initData();
        initView();
        initEvent();
    }

    @OnClick(R.id.tv_top)
    void OnClick(View view) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    void initView() {
        hvpForumPicPhoto.setAdapter(new ImagePagerAdapter());
        hvpForumPicPhoto.setCurrentItem(position);
        imageCurrent.setText(position + 1 + "");
        imageCount.setText(imageList.size() + "");
        if (imageList.size() <= 1) {
            countLayout.setVisibility(View.GONE);
        }
    }

    @Override
    void initData() {
        if (getIntent().getStringArrayListExtra("banner") != null) {
            imageList = getIntent().getStringArrayListExtra("banner");
        }
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    void initEvent() {
        hvpForumPicPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                imageCurrent.setText(position + 1 + "");
            }
        });
    }

    /**
     * One ImageView a page, made when the pager asks for it and dropped when it leaves.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context).load(ImageURLConvertUtil.getriginalImage(imageList.get(position))).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
