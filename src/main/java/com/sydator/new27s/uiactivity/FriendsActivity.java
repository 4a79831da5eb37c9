/*
 * Shows the user's friends as a three-column grid of round avatars and names, fetched ten at a
 * time through FriendsAndStrangersPresenter. onResume and pull-to-refresh ask for page 1, and
 * load-more asks for currentPage + 1 while the last answer said another page exists. The presenter
 * answers through setRefreshResult, which replaces the list, or setLoadMoreResult, which appends
 * to it, then calls finishLoading to stop the spinners. currentPage and isHasNextPage are
 * inherited fields kept by these callbacks, and userList is shared with the adapter, so every
 * change to it is followed by notifyDataSetChanged.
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

public class FriendsActivity extends BaseActivity implements View_FriendsAndStrangers {
    /**
     * Sent with every query, so page N covers items (N-1)*10 to N*10-1; for example, page 2 is
     * items 10 to 19.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.iv_no_data)
    ImageView		noData;
    @BindView(R.id.tv_tittle)
    TextView		title;
    @BindView(R.id.recyclerView)
    RecyclerView	recyclerView;
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	
	private String forumId;

    /**
     * The adapter holds this same list object, so the result callbacks change it in place and
     * never assign a new list.
     */
    private List<UserInfoBaseBean> userList = new ArrayList<>();
    private CommonAdapter adapter;
	
	FriendsAndStrangersPresenter presenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_and_stranger);
        context = this;
        ButterKnife.bind(this);
		// Created before initView and initEvent, so the refresh listeners and onResume always find
		// it set.
		presenter = new FriendsAndStrangersPresenter(this, this);
        initView();
        initData();
        initEvent();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
     void initView() {
        title.setText("好友");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CommonAdapter<UserInfoBaseBean>(this, R.layout.item_relation_user, userList) {
            @Override
            protected void convert(ViewHolder holder, final UserInfoBaseBean baseBean, int position) {
                ImageView userImage = holder.getView(R.id.iv_user_image);
                TextView userName = holder.getView(R.id.tv_user_name);
                // Asks for the avatar with its short edge limited to 100, then crops it to a
                // circle.
                Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(baseBean.getUserHeadImg(), 100)).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(userImage);
                userName.setText(baseBean.getUserName());
                // baseBean is final so each listener keeps the user of its own row. Tapping opens
                // YesOrNoUserActivity with type 2, empty text and that user's id.
                userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, YesOrNoUserActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("text", "");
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
    }
	
	@Override
    protected void onResume() {
        super.onResume();
		// Runs on the first show and on every return to this screen, which is why initData loads
		// nothing.
		toRefresh();
    }
	public void toRefresh() {
		presenter.queryFriendsList(1, PAGE_SIZE, true);
	}

	public void toLoadMore() {
		// For example, after a refresh currentPage is 1, so this asks for page 2. With no next
		// page it makes no request and only stops the spinner, because finishLoading will not be
		// called.
		if (isHasNextPage) {
			presenter.queryFriendsList(currentPage + 1, PAGE_SIZE, false);
		} else {
			mRefreshLayout.finishLoadMore();
		}
	}

	@Override
	public void toast(String text)
	{
		toastShort(text);
	}

	@Override
	public void setRefreshResult(List<UserInfoBaseBean> list, boolean hasNextPage)
	{
		userList.clear();
		// Reset so that the next load-more asks for page 2 whatever had been loaded before.
		currentPage = 1;
		isHasNextPage = hasNextPage;
		userList.addAll(list);
		adapter.notifyDataSetChanged();
		// The empty image is shown only when a refresh returns no items. Load-more results never
		// change it.
		if (list.size() == 0)
		{
			noData.setVisibility(View.VISIBLE);
		}
		else
		{
			noData.setVisibility(View.GONE);
			}
	}

	@Override
	public void setLoadMoreResult(List<UserInfoBaseBean> list, boolean hasNextPage)
	{
		isHasNextPage = hasNextPage;
		// Moves forward only when a page has arrived, so a load-more that fails asks for the same
		// page again next time.
		currentPage ++;
		userList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setStrangerRefresh(List<UserAndRelationPostBean> userList, boolean hasNextPage)
	{

    }

	@Override
	public void setStrangerLoadmore(List<UserAndRelationPostBean> userList, boolean hasNextPage)
	{

    }

	@Override
	public void finishLoading()
	{
		// Stops both indicators, because the presenter uses one callback for refresh and load-more
		// alike.
		mRefreshLayout.finishLoadMore();
		mRefreshLayout.finishRefresh();
    }


}
