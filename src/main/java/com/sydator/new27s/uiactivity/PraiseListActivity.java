/*
 * Shows a paged list of users who praised the post whose id arrives as the "forumId" extra,
 * reusing the activity_fans layout. PraiseListPresenter fetches pages of PAGE_SIZE users:
 * pull-to-refresh asks for page 1 and replaces the list through setRefreshResult, while load-more
 * asks for currentPage + 1 and appends through setLoadMoreResult. currentPage and isHasNextPage
 * are kept in step by these two callbacks, and finishLoading stops both refresh indicators.
 * Tapping an avatar opens that user's home page.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.PraiseListPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_PraiseList;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PraiseListActivity extends BaseActivity implements View_PraiseList {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Number of users asked for in each page request, on refresh and on load-more alike.
     */
    private static final int PAGE_SIZE = 10;
    private List<UserInfoBaseBean> userList = new ArrayList<>();
    private CommonAdapter adapter;
    PraiseListPresenter presenter;
    private String forumId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        context = this;
        ButterKnife.bind(this);
        presenter = new PraiseListPresenter(this, this);
        // Read before initEvent, because the first refresh sends this id to the presenter.
        forumId = getIntent().getStringExtra("forumId");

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
        }

    }

    @Override
    void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the avatar cropped to a circle and the user name, drawn from userList.
        adapter = new CommonAdapter<UserInfoBaseBean>(this, R.layout.item_praise, userList) {
            @Override
            protected void convert(ViewHolder holder, final UserInfoBaseBean baseBean, int position) {
                ImageView userImage = holder.getView(R.id.iv_user_image);
                TextView userName = holder.getView(R.id.tv_userName);
                // The avatar URL goes through ImageURLConvertUtil.limitShortEdge with 100 before
                // loading.
                Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(baseBean.getUserHeadImg(), 100))
                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                        .into(userImage);
                userName.setText(baseBean.getUserName());
                // Opens the user's home page, passing that row's user id as "userId".
                userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserHomePageActivity.class);
                        intent.putExtra("userId", baseBean.getUserId());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    void initData() {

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
        // Loads the first page as soon as the listeners are in place, without waiting for a pull.
        toRefresh();
    }


    public void toRefresh() {
        // Always page 1; the final true argument marks this request as a refresh rather than a
        // load-more.
        presenter.queryPraiseList(1, PAGE_SIZE, forumId, true);
    }

    public void toLoadMore() {
        // When the last response said there are no more pages, no request is made and the loading
        // footer is simply closed.
        if (isHasNextPage) {
            presenter.queryPraiseList(currentPage + 1, PAGE_SIZE, forumId, false);
        } else mRefreshLayout.finishLoadMore();
    }


    @Override
    public void toast(String text) {
        toastShort(text);
    }

    @Override
    public void setRefreshResult(List<UserInfoBaseBean> list, boolean hasNextPage) {
        // A refresh replaces the list and resets currentPage to 1; for example, after three loaded
        // pages a refresh sets it back to 1, so the next load-more asks for page 2.
        userList.clear();
        currentPage = 1;
        isHasNextPage = hasNextPage;
        userList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreResult(List<UserInfoBaseBean> list, boolean hasNextPage) {
        isHasNextPage = hasNextPage;
        // currentPage is raised only after a page actually arrives, so a failed load-more asks for
        // the same page again next time.
        currentPage++;
        userList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoading() {
        // Both indicators are closed whichever kind of request just ended.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }
}
