/*
 * Shows one city's header image and name, passed in the launching intent as cityName and imageUrl,
 * above a two-column staggered grid of that city's forum posts. Loading goes through
 * CityForumPresenter.querForumByCity: toRefresh asks for page 1 and toLoadMore for the page after
 * currentPage. Results come back through setRefresh or setLoadMore, and finishLoading stops the
 * SmartRefreshLayout indicators. The inherited currentPage and isHasNextPage fields carry paging
 * state between these calls. Tapping a post opens ForumDetailActivity with the post's id.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_presenter.CityForumPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_CityForum;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CityForumListActivity extends BaseActivity implements View_CityForum {


    @BindView(R.id.iv_image)
    ImageView image;
    @BindView(R.id.tv_city_name)
    TextView cityNameView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    CityForumPresenter presenter;
    private CommonAdapter adapter;
    private int staggerwidth;
    MultiTransformation multi;
    private String cityName;
    private String imageUrl;
    private List<ForumBaseBean> forumList = new ArrayList<>();
    /**
     * Sent as the page size on every request, both refresh and load more.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_forum);
        context = this;
        ButterKnife.bind(this);
        presenter = new CityForumPresenter(this, this);
        cityName = getIntent().getStringExtra("cityName");
        imageUrl = getIntent().getStringExtra("imageUrl");
        initView();
        initData();
        initEvent();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    void initView() {
        // Gives the pixel width of one grid column: the screen width minus 40dp, halved. For a
        // 1080 px screen at density 3 this is (1080 − 120) / 2 = 480.
        staggerwidth = (UiUtils.getScreenWidth() - UiUtils.dip2px(40)) / 2;
        // Each cell image is center-cropped first and then given rounded corners of radius 15 on
        // all sides.
        multi = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.ALL));
        // The header is sized to a 16:9 box across the full width. For example, 1080 × 9 / 16 =
        // 9720 / 16 = 607 px after integer division.
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.getScreenWidth() * 9 / 16);
        image.setLayoutParams(imageLp);
        adapter = new CommonAdapter<ForumBaseBean>(context, R.layout.item_image_main_stagger, forumList) {
            @Override
            protected void convert(ViewHolder holder, final ForumBaseBean forumBaseBean, final int position) {
                ImageView image = holder.getView(R.id.iv_image);
                ImageView videoTag = holder.getView(R.id.iv_video);
                ImageView picsTag = holder.getView(R.id.iv_pics);

                // Only the item at position 1 gets a square cell, staggerwidth tall, which offsets
                // the two columns. The others use staggerwidth / 3 * 4, divided first, so 480
                // gives 640, and 440 gives 146 × 4 = 584 rather than 586.
                if (position == 1) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, staggerwidth);
                    image.setLayoutParams(layoutParams);
                    image.setPadding(20, 30, 20, 30);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, staggerwidth / 3 * 4);
                    image.setLayoutParams(layoutParams);
                    image.setPadding(20, 30, 20, 30);
                }

                // getStockpileType is checked for null before comparing. Type 1 shows the video
                // badge and loads the video cover. A non-empty second picture path shows the
                // multi-picture badge. Otherwise no badge is shown. The non-video cases always
                // load the first picture.
                if (forumBaseBean.getStockpileType() != null && forumBaseBean.getStockpileType() == 1) {
                    videoTag.setVisibility(View.VISIBLE);
                    picsTag.setVisibility(View.GONE);
                    Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(forumBaseBean.getVideoPicPath(), 400)).apply
                            (RequestOptions
                                    .bitmapTransform(multi)).into(image);
                } else if (forumBaseBean.getPicSecondPath() != null && !forumBaseBean.getPicSecondPath().equals("")) {
                    videoTag.setVisibility(View.GONE);
                    picsTag.setVisibility(View.VISIBLE);
                    String imageUrl = ImageURLConvertUtil.limitShortEdge(forumBaseBean.getPicFirstPath(), 400);
                    Glide.with(context).load(imageUrl).apply(RequestOptions
                            .bitmapTransform(multi)).into(image);
                } else {
                    videoTag.setVisibility(View.GONE);
                    picsTag.setVisibility(View.GONE);
                    String imageUrl = ImageURLConvertUtil.limitShortEdge(forumBaseBean.getPicFirstPath(), 400);
                    Glide.with(context).load(imageUrl).apply(RequestOptions
                            .bitmapTransform(multi)).into(image);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ForumDetailActivity.class);
                        intent.putExtra("id", forumBaseBean.getId());
                        // Request code 123 identifies the result coming back from
                        // ForumDetailActivity.
                        startActivityForResult(intent, 123);
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
        // The grid itself never scrolls vertically, so all of its rows are laid out and scrolling
        // is left to the views around it.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    void initData() {
        // The header is requested through ImageURLConvertUtil.limitShortEdge with 700, while grid
        // cells use 400.
        Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(imageUrl, 700))
             .into(image);
        cityNameView.setText(cityName);
    }

    @Override
    void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                toRefresh();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                toLoadMore();
            }
        });
        // The first load runs only after both listeners are attached, so its completion can end
        // the indicators.
        toRefresh();

    }

    public void toRefresh() {
        // Always asks for page 1. setRefresh then resets currentPage to match.
        presenter.querForumByCity(1,PAGE_SIZE,cityName,true);
    }

    public void toLoadMore() {
        // When no further page is known, the load-more spinner is stopped at once and no request
        // is sent.
        if (isHasNextPage) {
            // currentPage advances only when setLoadMore is called, not when the request is sent.
            // For example, after a refresh currentPage is 1, this asks for page 2, and a
            // successful response sets currentPage to 2.
            presenter.querForumByCity(currentPage+1,PAGE_SIZE,cityName,false);
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void toast(String text) {
        toastShort(text);
    }

    @Override
    public void setRefresh(List<ForumBaseBean> list,boolean hasNextPage) {
        // The list is cleared and refilled in place because the adapter holds forumList itself.
        forumList.clear();
        currentPage = 1;
        isHasNextPage = hasNextPage;
        forumList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMore(List<ForumBaseBean> list,boolean hasNextPage) {
        isHasNextPage = hasNextPage;
        // Appends to the end of the list, so earlier pages stay in place.
        currentPage++;
        forumList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoading() {
        // Both indicators are stopped, so this works whether a refresh or a load more was running.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }
}
