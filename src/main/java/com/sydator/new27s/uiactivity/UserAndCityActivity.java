/*
 * Shows two two-column grids, one of suggested users and one of cities, filled by
 * UserAndCityPresenter through the View_UserAndCity callbacks. onCreate binds the views, builds
 * both adapters in initView, then initEvent asks the presenter for the first page of ten cities
 * and ten users. Each result replaces the contents of userList or cityList, which the adapters
 * were built on, and then the grid is redrawn. Pull-to-refresh reloads only the user page. Tapping
 * a user opens UserActivity for a result, and a result code of 1 sends the ten current user ids
 * plus the tapped position back to the presenter.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.CityBean;
import com.sydator.new27s.mvp_model.bean.PusherBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.UserAndCityPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_UserAndCity;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class UserAndCityActivity extends BaseActivity implements View_UserAndCity {

    @BindView(R.id.rc_users)
    RecyclerView userRecyclerView;
    @BindView(R.id.rc_city)
    RecyclerView cityRecyclerView;
    @BindView(R.id.pull_to_refresh_progress)
    ProgressBar pullToRefreshProgress;
    @BindView(R.id.tv_more_city)
    TextView tvMoreCity;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built on userList in initView; the callbacks below only clear, refill or set entries of that
     * same list and then call notifyDataSetChanged, so the field itself is never reassigned.
     */
    private CommonAdapter userAdapter;
    private List<UserInfoBaseBean> userList = new ArrayList<>();

    private CommonAdapter cityAdapter;
    private List<CityBean> cityList = new ArrayList<>();

    /**
     * Pixel width of one grid cell, shared by both adapters; every cell's height is
     * imageWidth/3*4.
     */
    private int imageWidth;
    MultiTransformation multi;
    MultiTransformation userMulti;

    private UserAndCityPresenter presenter;

    /**
     * setContentView must come before ButterKnife.bind, which looks views up in the window, and
     * initView must come before initEvent so the adapters exist before any request is issued.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_city);
        context = this;
        ButterKnife.bind(this);
        presenter = new UserAndCityPresenter(this,this);
        initView();
        initData();
        initEvent();
    }

    /**
     * iv_back closes the screen through the overridden finish; tv_more_city opens the ranking of
     * all cities.
     */
    @OnClick({R.id.iv_back, R.id.tv_more_city})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more_city:
                startActivity(new Intent(context, RankCityActivity.class));
                break;
        }
    }

    @Override
    void initView() {
        // Two columns minus 35 dp of spacing; if the screen is 1080 px and 35 dp is 105 px, the
        // width is 487, and the height is 487/3*4 = 162*4 = 648, because the division truncates
        // first.
        imageWidth = (UiUtils.getScreenWidth() - UiUtils.dip2px(35)) / 2;
        multi = new MultiTransformation(
                new CenterCrop(),new RoundedCornersTransformation(20, 0,RoundedCornersTransformation.CornerType.ALL));
        userMulti = new MultiTransformation(
                new CenterCrop(),new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL));
        userAdapter = new CommonAdapter<UserInfoBaseBean>(context, R.layout.item_circle_in_images, userList) {
            @Override
            protected void convert(ViewHolder holder, final UserInfoBaseBean user, final int position) {
                ImageView image = holder.getView(R.id.iv_image);
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvCity = holder.getView(R.id.tv_city);
                ImageView ivYy = holder.getView(R.id.iv_yy);
                tvName.setText( user.getUserName() +"");
                // "A B C" or "A B" both show "B"; any other word count clears tvCity.
                String[] split = (user.getCityName() + "").split(" ");
                if(split.length == 3 ||split.length == 2){
                    tvCity.setText(split[1] +"");
                } else {
                    tvCity.setText("");
                }
                image.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth,imageWidth/3*4));
                ivYy.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth,imageWidth/3*4));
                // The head image URL goes through ImageURLConvertUtil.limitShortEdge with 400,
                // then is center-cropped and rounded with radius 20 on all corners.
                Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(user.getUserHeadImg(),400))

                        .apply(RequestOptions.bitmapTransform(userMulti)).into(image);
                Glide.with(context).load(R.mipmap.ynying)

                        .apply(RequestOptions.bitmapTransform(userMulti)).into(ivYy);
                // The listener captures this bind's position and sends it as "posi", so
                // onActivityResult can name the slot to replace; request code 1 is what
                // onActivityResult checks.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, UserActivity.class);
                        intent.putExtra("userId", user.getUserId());
                        intent.putExtra("posi", position);
                        startActivityForResult(intent, 1);
                        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                    }
                });
            }
        };
        // Two columns, vertical, not reversed; the city grid uses the same layout.
        userRecyclerView.setLayoutManager(new GridLayoutManager(context, 2,GridLayoutManager.VERTICAL,false));
        userRecyclerView.setAdapter(userAdapter);

        cityAdapter = new CommonAdapter<CityBean>(context, R.layout.item_citys, cityList) {
            @Override
            protected void convert(ViewHolder holder, final CityBean city, int position) {
                ImageView image = holder.getView(R.id.iv_image);
                TextView cityName = holder.getView(R.id.tv_city_name);
                image.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageWidth/3*4));
                cityName.setText(city.getCityName());
                Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(city.getCityImg(),400))

                        .apply(RequestOptions.bitmapTransform(multi)).into(image);
                // Opens CityForumListActivity with the city name and image URL; the launch goes
                // through the overridden startActivity below.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CityForumListActivity.class);
                        intent.putExtra("cityName", city.getCityName());
                        intent.putExtra("imageUrl", city.getCityImg());
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);



                    }
                });
            }
        };
        cityRecyclerView.setLayoutManager(new GridLayoutManager(context, 2,GridLayoutManager.VERTICAL,false));
        cityRecyclerView.setAdapter(cityAdapter);

    }

    @Override
    void initData() {

    }

    /**
     * Requests page 1 of 10 cities, then page 1 of 10 users, then registers the pull-to-refresh
     * listener.
     */
    @Override
    void initEvent() {
        //城市
        presenter.querCityList(1,10,"1",true);
       //用户
        int setSex = (int) SPUtils.get(context, "SETSEX", 1);
        // The stored SETSEX is swapped: 0 gives 1, and any other value, including the default 1
        // when nothing is stored, gives 0; that value is the sex requested for the user list.
        int sex ;
        if(setSex == 0){
            sex = 1;
        }else {
            sex = 0;
        }
        presenter.queryPushUserByForSex(1,10,sex,true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                toRefresh();
            }
        });
    }
    /**
     * Repeats only the user request with the same SETSEX swap; cities are not reloaded, and the
     * result arrives through setUserListRefresh.
     */
    public void toRefresh(){
        int setSex = (int) SPUtils.get(context, "SETSEX", 1);
        int sex ;
        if(setSex == 0){
            sex = 1;
        }else {
            sex = 0;
        }
        presenter.queryPushUserByForSex(1,10,sex,true);
    }

    @Override
    public void toast(String msg) {

    }
//用户
    @Override
    public void setUserListRefresh(List<UserInfoBaseBean> list, boolean isHasNextPage) {
        // Ends the pull-to-refresh indicator; this also runs for the first load, when no pull
        // started it.
        refreshLayout.finishRefresh();
        // Replaces the whole list in place, so the adapter sees the new page.
        userList.clear();
        userList.addAll(list);
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserListLoadMore(List<UserInfoBaseBean> userList,boolean isHasNextPage) {

    }

    @Override
    public void setCityListRefresh(List<CityBean> list, boolean isHasNextPage) {
        // Replaces the cities in place; the refresh indicator is not touched because
        // pull-to-refresh never reloads cities.
        cityList.clear();
        cityList.addAll(list);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCityListLoadMore(List<CityBean> list,boolean isHasNextPage) {

    }

    @Override
    public void setPushUser(UserInfoBaseBean userInfoBaseBean, int posi) {
        // Swaps one user in place; posi must be a valid index into userList.
        userList.set(posi, userInfoBaseBean);
        userAdapter.notifyDataSetChanged();
    }
    /**
     * Every launch from this activity, the city click included, applies the left-in/right-out
     * transition after starting the new screen.
     */
    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_left_in,R.anim.activity_right_out);
    }
    @Override
    public void finish() {
        // The transition is set after super.finish so it applies to this screen's closing
        // animation.
        super.finish();
        overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the user request (code 1) with result code 1 triggers a replacement.
        if (requestCode == 1 && resultCode == 1) {
            PusherBean pusherBean = new PusherBean();
            // Same SETSEX swap as in initEvent, so the replacement is of the same sex as the
            // listed users.
            int setSex = (int) SPUtils.get(context, "SETSEX", 1);
            if(setSex == 0){
                pusherBean.setSex(1);
            }else {
                pusherBean.setSex(0);
            }

            // Reads entries 0 to 9, matching the page size of 10 requested; slots past the end of
            // a shorter list stay null.
            pusherBean.setUserIdA(userList.size() > 0 ? userList.get(0).getUserId() : null);
            pusherBean.setUserIdB(userList.size() > 1 ? userList.get(1).getUserId() : null);
            pusherBean.setUserIdC(userList.size() > 2 ? userList.get(2).getUserId() : null);
            pusherBean.setUserIdD(userList.size() > 3 ? userList.get(3).getUserId() : null);
            pusherBean.setUserIdE(userList.size() > 4 ? userList.get(4).getUserId() : null);
            pusherBean.setUserIdF(userList.size() > 5 ? userList.get(5).getUserId() : null);
            pusherBean.setUserIdG(userList.size() > 6 ? userList.get(6).getUserId() : null);
            pusherBean.setUserIdH(userList.size() > 7 ? userList.get(7).getUserId() : null);
            pusherBean.setUserIdI(userList.size() > 8 ? userList.get(8).getUserId() : null);
            pusherBean.setUserIdJ(userList.size() > 9 ? userList.get(9).getUserId() : null);
            // The slot comes from the returned intent's "posi" extra, defaulting to 0 when it is
            // absent.
            presenter.queryByOnlyOneUser(pusherBean, data.getIntExtra("posi", 0));
        }
    }
}
