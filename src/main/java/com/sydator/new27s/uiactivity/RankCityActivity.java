/*
 * Shows the city list horizontally and lets the user reorder it. In normal mode a tap on a city
 * opens its forum list. Pressing the floating button enters ranking mode, where taps build
 * projectRankList in tap order and stamp each city with its 1-based position. Pressing the button
 * again asks for confirmation: submit appends the untapped cities, sends the whole order to
 * UserAndCityPresenter and then reloads, while cancel just reloads. isRanking is the shared switch
 * read by item taps, the button and toRefresh, and the presenter delivers data back through
 * setCityListRefresh.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.AlertDialogCallback;
import com.sydator.new27s.mvp_model.bean.CityBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.UserAndCityPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_UserAndCity;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RankCityActivity extends BaseActivity implements View_UserAndCity {

    @BindView(R.id.rc_city)
    RecyclerView cityRecyclerView;
    @BindView(R.id.fab_rank)
    FloatingActionButton rank;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private CommonAdapter cityAdapter;
    private List<CityBean> cityList = new ArrayList<>();
    private UserAndCityPresenter presenter;

    private int imageWidth;

    /**
     * True while ranking mode is on; it decides what an item tap and a pull-to-refresh do.
     */
    private boolean isRanking = false;
    Handler handler = new Handler();

    /**
     * During ranking, projectRankList holds tapped cities in rank order and projectRestList the
     * untapped ones. Both hold the same objects as cityList, so rank numbers written on them show
     * up in the list.
     */
    private List<CityBean> projectRankList = new ArrayList<>();
    private List<CityBean> projectRestList = new ArrayList<>();

    MultiTransformation multi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_city);
        context = this;
        ButterKnife.bind(this);
        presenter = new UserAndCityPresenter(this, this);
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
        // Fits three thumbnails per screen width after 60dp of margins. For a 1080 px screen where
        // dip2px(60) is 180 this gives (1080 - 180) / 3 = 300 px wide. Each image is then 300 / 3
        // * 4 = 400 px high, a 3:4 shape, with the integer division rounding the width down before
        // multiplying.
        imageWidth = (UiUtils.getScreenWidth() - UiUtils.dip2px(60)) / 3;
        multi = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));

        cityAdapter = new CommonAdapter<CityBean>(context, R.layout.item_city_rank, cityList) {
            @Override
            protected void convert(ViewHolder holder, final CityBean city, int position) {
                ImageView image = holder.getView(R.id.iv_image);
                TextView cityName = holder.getView(R.id.tv_city_name);
                final TextView rankNum = holder.getView(R.id.tv_rank_num);
                image.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth / 3 * 4));

                // cityUserNum carries the rank as text; null or "0" means unranked and hides the
                // badge.
                if (city.getCityUserNum() == null || city.getCityUserNum().equals("0")) {
                    rankNum.setText("");
                    rankNum.setVisibility(View.GONE);
                } else {
                    rankNum.setText(city.getCityUserNum());
                    rankNum.setVisibility(View.VISIBLE);
                }
                cityName.setText(city.getCityName());

                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(city.getCityImg(), 400))
                        .apply(RequestOptions.bitmapTransform(multi))
                        .into(image);


                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isRanking) {
                            // Only the last ranked city can be untapped, so positions stay
                            // contiguous. After tapping A then B (ranks 1 and 2), tapping A does
                            // nothing. Tapping B returns it to the rest list, resets it to "0" and
                            // hides its badge.
                            if (projectRankList.contains(city) && projectRankList.indexOf(city) == projectRankList.size() - 1) {
                                projectRankList.remove(city);
                                projectRestList.add(city);
                                city.setCityUserNum("0");
                                rankNum.setText("");
                                rankNum.setVisibility(View.GONE);
                            } else if (!projectRankList.contains(city)) {
                                projectRankList.add(city);
                                projectRestList.remove(city);
                                int rankPosition = projectRankList.indexOf(city) + 1;
                                city.setCityUserNum(rankPosition + "");
                                rankNum.setText(rankPosition + "");
                                rankNum.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Intent intent = new Intent(context, CityForumListActivity.class);
                            intent.putExtra("cityName", city.getCityName());
                            intent.putExtra("imageUrl", city.getCityImg());
                            startActivity(intent);
                            // Called after the overridden startActivity has set its own animation
                            // pair, so this right-in/left-out pair is the later request for this
                            // transition.
                            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                        }
                    }
                });

            }
        };

        cityRecyclerView.setAdapter(cityAdapter);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    void initData() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                toRefresh();
            }
        });
        // Only pull-down refresh is used here; load-more is switched off.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    void initEvent() {
        toRefresh();

        rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRanking) {
                    showDialogAlert("确认提交当前排序？", "放弃", "提交", new AlertDialogCallback() {
                        @Override
                        public void onConfirm() {
                            // On submit, untapped cities follow the ranked ones in their original
                            // list order, so the presenter receives every city. The reload is
                            // posted to run half a second after the rank request is issued.
                            isRanking = false;
                            rank.setSelected(false);
                            projectRankList.addAll(projectRestList);
                            presenter.rankCity(projectRankList);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toRefresh();
                                }
                            }, 500);
                        }

                        @Override
                        public void onCancel() {
                            isRanking = false;
                            rank.setSelected(false);
                            // Cancel reloads from the presenter; setCityListRefresh then replaces
                            // the city objects whose cityUserNum was changed while ranking.
                            toRefresh();
                        }
                    });
                } else {
                    // Entering ranking mode starts from an empty order, with every current city in
                    // the rest list.
                    isRanking = true;
                    projectRankList.clear();
                    projectRestList.clear();
                    projectRestList.addAll(cityList);
                    rank.setSelected(true);
                }
            }
        });
    }

    public void toRefresh() {
        // While ranking, a pull only ends the refresh animation, so the list being ordered is not
        // replaced mid-ranking.
        if (isRanking) {
            mRefreshLayout.finishRefresh();
        } else {
            // The result arrives in setCityListRefresh.
            presenter.querCityList(1, 100, "1", true);
        }
    }

    @Override
    public void toast(String text) {

    }

    @Override
    public void setUserListRefresh(List<UserInfoBaseBean> list, boolean isHasNextPage) {

    }

    @Override
    public void setUserListLoadMore(List<UserInfoBaseBean> userList, boolean isHasNextPage) {

    }

    @Override
    public void setCityListRefresh(List<CityBean> list, boolean isHasNextPage) {
        // Ends both indicators, then replaces the list contents in place. The adapter was built on
        // this same list object, so the list must be cleared and refilled rather than reassigned.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        cityList.clear();
        cityList.addAll(list);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCityListLoadMore(List<CityBean> list, boolean isHasNextPage) {

    }

    @Override
    public void setPushUser(UserInfoBaseBean userInfoBaseBean, int posi) {

    }

    /**
     * Every activity started from here, and finish below, uses the left-in/right-out animation
     * pair.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }
}
