/*
 * Lists users who sent the current user a greeting, as a three-column grid of avatars and names
 * with pull-to-refresh and paged loading. FriendsAndStrangersPresenter.queryStrangersList fetches
 * pages of PAGE_SIZE. Results come back through setStrangerRefresh, which replaces the list, or
 * setStrangerLoadmore, which appends to it. The inherited currentPage and isHasNextPage fields
 * decide which page the next load asks for. finishLoading stops both refresh animations once a
 * request ends.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.sydator.new27s.mvp_model.bean.UserAndRelationPostBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.FriendsAndStrangersPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_FriendsAndStrangers;
import com.sydator.new27s.util.EmojiUtil;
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

public class StrangersActivity extends BaseActivity implements View_FriendsAndStrangers {
    private static final int PAGE_SIZE = 10;
    FriendsAndStrangersPresenter presenter;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CommonAdapter adapter;
    private String forumId;
    @BindView(R.id.tv_tittle)
    TextView title;
    @BindView(R.id.iv_no_data)
    ImageView noData;
    /**
     * The adapter holds this same list instance, so it is cleared and filled in place, never
     * reassigned, before notifyDataSetChanged.
     */
    private List<UserAndRelationPostBean> userList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_and_stranger);
        context = this;
        ButterKnife.bind(this);
        presenter = new FriendsAndStrangersPresenter(this, this);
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
        title.setText("向我打招呼");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CommonAdapter<UserAndRelationPostBean>(this, R.layout.item_relation_user, userList) {
            @Override
            protected void convert(ViewHolder holder, UserAndRelationPostBean baseBean, int position) {
                ImageView userImage = holder.getView(R.id.iv_user_image);
                TextView userName = holder.getView(R.id.tv_user_name);
                // The avatar URL is passed through limitShortEdge with 100, then cropped to a
                // circle.
                Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(baseBean.getUserInfoBaseBean().getUserHeadImg(), 100)).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(userImage);
                userName.setText(baseBean.getUserInfoBaseBean().getUserName());
                userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping an avatar opens YesOrNoUserActivity with type 1, the decoded
                        // greeting text and the sender's user id.
                        Intent intent = new Intent(context, YesOrNoUserActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("text", EmojiUtil.decode(baseBean.getRelationSendBean().getText()));
                        intent.putExtra("userId", baseBean.getUserInfoBaseBean().getUserId());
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list always restarts from page 1 and drops
        // any pages loaded before.
        toRefresh();
    }

    public void toRefresh() {
        presenter.queryStrangersList(1, PAGE_SIZE, true);
    }

    public void toLoadMore() {
        // With no further page the request is skipped and the load-more animation is stopped
        // directly, since finishLoading would otherwise never be called.
        if (isHasNextPage) {
            // Requests the page after the last one applied, e.g. after two pages it asks for page
            // 3.
            presenter.queryStrangersList(currentPage + 1, PAGE_SIZE, false);
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void toast(String text) {
        toastShort(text);
    }

    @Override
    public void setRefreshResult(List<UserInfoBaseBean> list, boolean hasNextPage) {

    }

    @Override
    public void setLoadMoreResult(List<UserInfoBaseBean> list, boolean hasNextPage) {

    }

    @Override
    public void setStrangerRefresh(List<UserAndRelationPostBean> list, boolean hasNextPage) {
        userList.clear();
        // A refresh always represents page 1, so the counter resets here for the next load-more.
        currentPage = 1;
        isHasNextPage = hasNextPage;
        userList.addAll(list);
        adapter.notifyDataSetChanged();
        // The empty-state image follows the refresh result only; load-more never hides or shows
        // it.
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStrangerLoadmore(List<UserAndRelationPostBean> list, boolean hasNextPage) {
        isHasNextPage = hasNextPage;
        // The page counter only advances when a load-more result arrives, so a failed request does
        // not skip a page.
        currentPage++;
        userList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoading() {
        // Both animations are stopped because the same callback ends refresh and load-more
        // requests.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }
}
