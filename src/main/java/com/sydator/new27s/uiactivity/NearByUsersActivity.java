/*
 * Shows nearby users as a horizontal card pager. onCreate binds the views, builds the presenter,
 * sizes the cards from the screen and installs the adapter, then asks the presenter for users. The
 * presenter answers through setUserList, which fills userList with the users minus the signed-in
 * one, and objectList with those users plus one trailing EmptyItem; the MultiItemTypeAdapter then
 * picks UserDelegate or EmptyItemDelegate for each entry. A scroll listener rescales cards by
 * their offset from the centred slot, and reaching the last page strips the users so only the
 * EmptyItem remains.
 */
package com.sydator.new27s.uiactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.NearByUserPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_NearByUser;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.UiUtils;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 附近的人界面
 */

public class NearByUsersActivity extends BaseActivity implements View_NearByUser{

    @BindView(R.id.list)
    RecyclerViewPager mRecyclerView;
    @BindView(R.id.iv_first)
    ImageView first;

    private NearByUserPresenter presenter;
    /**
     * Holds the users received from the presenter; objectList is built from it, and the same
     * entries are later removed from objectList by reference.
     */
    private List<UserInfoBaseBean> userList = new ArrayList<>();
    /**
     * Adapter data: the users followed by one EmptyItem, which is always the last entry after
     * setUserList.
     */
    private List<Object> objectList = new ArrayList<>();
    private MultiItemTypeAdapter mAdapter;
    /**
     * Pixel sizes computed once in initView and read by both delegates each time an item is bound.
     */
    private int width, imageWidth, leftMargin, topMargin;
    private int curIndex;
    private int page = 1;
    /**
     * Centre-crop followed by rounded corners, reused for every avatar load.
     */
    MultiTransformation multi;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_user);
        context = this;
        ButterKnife.bind(this);
        presenter = new NearByUserPresenter(this, this);
        initView();
        initData();
        initEvent();

    }

    @OnClick({R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    void initView() {
        // The hint image shows only while the stored flag is still true, and the flag is written
        // false at once, so the hint appears on one visit even if it is never tapped.
        boolean isFirst = (boolean) SPUtils.get(context, "IS_FIRST_NEAR", true);
        if(isFirst){
            first.setVisibility(View.VISIBLE);
            first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    first.setVisibility(View.GONE);
                }
            });
            SPUtils.put(context, "IS_FIRST_NEAR", false);
        }else{
            first.setVisibility(View.GONE);
        }
        // Example: on a 1080 px wide screen at density 3, imageWidth is 1080 - 90 = 990 and width
        // is 1080 - 120 = 960.
        imageWidth = UiUtils.getScreenWidth() - UiUtils.dip2px(30);
        width = UiUtils.getScreenWidth() - UiUtils.dip2px(40);
        leftMargin = UiUtils.dip2px(15);
        // width/3*5 uses integer division, so a 960 px card is 320*5 = 1600 px tall; topMargin is
        // the screen height left after the card and another 100dp, and each card uses half of it
        // as its top margin.
        topMargin = UiUtils.getScreenHeight() - width/3*5 - UiUtils.dip2px(100);
        multi = new MultiTransformation(new CenterCrop(),
                new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));
        //设置RecyclerView 布局

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter keeps the objectList reference, so later edits to that list appear after
        // notifyDataSetChanged.
        mAdapter = new MultiItemTypeAdapter<Object>(this, objectList);
        mAdapter.addItemViewDelegate(new EmptyItemDelegate());
        mAdapter.addItemViewDelegate(new UserDelegate());
        mRecyclerView.setAdapter(mAdapter);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // padding is the gap on each side of a card centred in the pager, taken from the
                // first visible child's width.
                int childCount = mRecyclerView.getChildCount();
                int childWidth = mRecyclerView.getChildAt(0).getWidth();
                int padding = (mRecyclerView.getWidth() - childWidth) / 2;

                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);

                    // Left of the centred slot, cards shrink from 1.0 to 0.9 as they move out;
                    // right of it, they grow from 0.9 to 1.0 as they move in. Example with a 1080
                    // px pager and 1000 px cards (padding 40): left -460 gives rate 0.5 and scale
                    // 0.95; left 540 gives rate (1040-540)/1000 = 0.5 and scale 0.95; left 40
                    // gives scale 1.0.
                    float rate = 0;
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            // A card fully past the left edge of the slot is clamped to the
                            // smallest scale, 0.9.
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);

                    } else {
                        // A card starting beyond the right edge of the slot keeps rate 0 and so
                        // stays at scale 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }

                }

            }
        });

        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // On the last page, the EmptyItem, every user is removed from the adapter data so
                // only the EmptyItem is left; userList itself keeps its entries.
                if(newPosition == objectList.size()-1){
                    objectList.removeAll(userList);
                    mAdapter.notifyDataSetChanged();
                }
                Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);

            }
        });


    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {
        presenter.queryNearByUser();

    }

    @Override
    public void toast(String text) {

    }

    @Override
    public void setUserList(List<UserInfoBaseBean> list) {
        // Both lists are rebuilt from scratch, so each presenter response replaces what was shown.
        userList.clear();
        objectList.clear();
        userList.addAll(list);
        // Drops the first entry whose id equals the stored USER_ID; the loop stops right after the
        // removal, so the changed list is not iterated further.
        for (UserInfoBaseBean user : userList) {
            if (user.getUserId().equals((String) SPUtils.get(context, "USER_ID", ""))) {
                userList.remove(user);
                break;
            }
        }
        objectList.addAll(userList);
        // The trailing EmptyItem is always added, so an empty response still shows one page.
        objectList.add(new EmptyItem());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds a UserInfoBaseBean into an item_card page: fixed card size, distance, avatar, name,
     * city and age, plus a tap that opens that user's profile.
     */
    public class UserDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_card;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            if (item instanceof UserInfoBaseBean) {
                return true;
            }
            return false;
        }

        @Override
        public void convert(ViewHolder holder, Object item, int position) {
            final UserInfoBaseBean user = (UserInfoBaseBean) item;
            ImageView imageView = holder.getView(R.id.iv_image);
            CardView cardView = holder.getView(R.id.cardView);
            // The card is width by width/3*5 px, with leftMargin on both sides and topMargin/2 on
            // top, set again on every bind.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 3 * 5);
            layoutParams.setMargins(leftMargin, topMargin/2, leftMargin, 0);
            cardView.setLayoutParams(layoutParams);
            TextView userName = holder.getView(R.id.tv_user_name);
            TextView userIntro = holder.getView(R.id.tv_user_intro);
            TextView distanceView = holder.getView(R.id.tv_distance);
            // The own position comes from the stored LATITUDE and LONGITUDE strings; the distance
            // is computed only when the user has a non-empty latitude and the own one is stored.
            String myLat = (String) SPUtils.get(context, "LATITUDE", "");
            String myLon = (String) SPUtils.get(context, "LONGITUDE", "");
            if(!(user.getLatitude()==null)&& !user.getLatitude().equals("") && !myLat.equals("")){
                LatLng userPoint = new LatLng(Double.parseDouble(user.getLatitude()), Double.parseDouble(user.getLongitude()));
                LatLng myPoint = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
                float distance = AMapUtils.calculateLineDistance(userPoint, myPoint);
                // Under 1000 m the text shows rounded metres, e.g. 734.6 gives "735m"; otherwise
                // it shows rounded kilometres, e.g. 1499 gives "1km" and 1500 gives "2km".
                if(distance<1000){
                    distanceView.setText(Math.round(distance)+"m");
                }else{
                    distanceView.setText(Math.round((distance/1000))+"km");
                }

            } else {
                distanceView.setText("");
            }

            Glide.with(context).load(ImageURLConvertUtil.getriginalImage(user.getUserHeadImg())).apply(RequestOptions.bitmapTransform(multi)).into(imageView);
            userName.setText(user.getUserName().trim());
            // The city name is split on spaces and its second token, or its only one, is shown with
            // the age, e.g. "A B" with age 20 gives "B,20".
            if(!(user.getCityName()==null) && !user.getCityName().equals("")){
                String tempCity = user.getCityName() == null ? "城市" : "" + user.getCityName();
                String[] citys = tempCity.split(" ");
                userIntro.setText((citys.length > 1 ? citys[1] : citys[0]) + "," + user.getAge());
            } else {
                userIntro.setText("");
            }

            // The whole page is clickable and passes the user's id to UserActivity under "userId".
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserActivity.class);
                    intent.putExtra("userId", user.getUserId());
                    NearByUsersActivity.this.startActivity(intent);
                    NearByUsersActivity.this.overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
                }
            });
        }
    }

    /**
     * Binds the trailing EmptyItem page: a square image imageWidth px wide placed 100 px below the
     * top, and a tv_set button that opens NearBySetActivity for a result.
     */
    public class EmptyItemDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_no_user;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            if (item instanceof EmptyItem) {
                return true;
            }

            return false;
        }

        @Override
        public void convert(ViewHolder holder, Object item, int position) {
            final ImageView imageView = holder.getView(R.id.iv_image);
            TextView set = holder.getView(R.id.tv_set);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth,imageWidth);
            layoutParams.setMargins(0,100,0,0);
            imageView.setLayoutParams(layoutParams);
            Glide.with(context).load(R.mipmap.skr).into(imageView);
            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NearBySetActivity.class);
                    // onActivityResult does not check request code 123; any RESULT_OK reloads the
                    // list.
                    startActivityForResult(intent, 123);
                    NearByUsersActivity.this.overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
                }
            });
        }
    }

    /**
     * Every startActivity from this activity, including the card tap, first applies
     * left_in/right_out here; the card tap then calls overridePendingTransition again itself.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_left_in,R.anim.activity_right_out);
    }

    /**
     * Closing plays right_in/left_out after super.finish, both for the back button and for any
     * other finish call.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever its request code, reloads the nearby users and so
        // rebuilds both lists.
        if (resultCode == Activity.RESULT_OK) {
            presenter.queryNearByUser();
        }
    }


    /**
     * Marker type only; its single instance marks the final page for EmptyItemDelegate.
     */
    public class EmptyItem {
    }
}
