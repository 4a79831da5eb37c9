/*
 * Shows the users who have given a YES for one forum, identified by the "forumId" intent extra.
 * onCreate binds the views, builds the presenter, then runs initView, initData and initEvent in
 * that order. initEvent starts the first query, so the adapter built in initView must already
 * exist by then. The presenter answers through the View_YesList callbacks: setRefreshResult
 * replaces the rows, and finishLoading stops the spinner. Each row shows a round avatar, a name
 * and a relative time, and its taps open the user's profile or a private chat.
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
import com.sydator.new27s.mvp_model.bean.UserAndMeetingUserBean;
import com.sydator.new27s.mvp_presenter.YesListPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_YesList;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MeetingListActivity extends BaseActivity implements View_YesList {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.refresh_layout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_tittle) TextView title;

    YesListPresenter presenter;
    private CommonAdapter adapter;
    private String forumId;
    /**
     * Backing list shared with the adapter. It is only cleared and refilled, never replaced, so
     * the adapter always sees the current rows.
     */
    private List<UserAndMeetingUserBean> userList = new ArrayList<>();
    private static final int PAGE_SIZE = 10;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        // context must be set before initView, because the row binder and the click handlers use
        // it for Glide, intents and chats.
        context = this;
        ButterKnife.bind(this);
        presenter = new YesListPresenter(this, this);
        // May be null if the caller passed no extra; it is passed to the presenter unchanged on
        // every refresh.
        forumId = getIntent().getStringExtra("forumId");
        initView();
        initData();
        initEvent();
    }

    @OnClick({ R.id.iv_back }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override void initView() {

        title.setText("已获得的YES");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds one UserAndMeetingUserBean. Its user part gives the avatar, name and id,
        // and its meeting-user part gives the createTime that is shown as the time.
        adapter = new CommonAdapter<UserAndMeetingUserBean>(this, R.layout.item_praise, userList) {

            @Override protected void convert(ViewHolder holder, final UserAndMeetingUserBean baseBean, int position) {
                ImageView userImage = holder.getView(R.id.iv_user_image);
                TextView userName = holder.getView(R.id.tv_userName);
                TextView time = holder.getView(R.id.tv_time);
                ImageView heart = holder.getView(R.id.iv_project_logo);

                heart.setImageResource(R.mipmap.missss);
                // The avatar URL is requested with a short edge of 100 and cropped to a circle
                // before display.
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(baseBean.getUser().getUserHeadImg(), 100))
                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                        .into(userImage);
                userName.setText(baseBean.getUser().getUserName());
                time.setText(TimeUtils.getEasyTime(baseBean.getMeetingUser().getCreateTime()));
                userImage.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(context, UserHomePageActivity.class);
                        intent.putExtra("userId", baseBean.getUser().getUserId());
                        startActivity(intent);
                    }
                });
                // The heart icon opens a private chat keyed by the user's id, with the user's name
                // as the chat title.
                heart.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        RongIM.getInstance()
                                .startConversation(context, Conversation.ConversationType.PRIVATE,
                                        baseBean.getUser().getUserId(), baseBean.getUser().getUserName());
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
    }

    @Override void initData() {
    }

    @Override void initEvent() {

        // Pull-to-refresh is the only gesture. The whole list is fetched each time, so paging, and
        // PAGE_SIZE, play no part.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshlayout) {
                toRefresh();
            }
        });
        // Loads the list once when the screen opens, without waiting for a pull.
        toRefresh();
    }

    public void toRefresh() {
        presenter.queryYesList(forumId);
    }

    @Override public void toast(String text) {
        toastShort(text);
    }

    @Override public void setRefreshResult(List<UserAndMeetingUserBean> yesList) {
        // Clearing before adding makes a refresh replace the rows rather than append duplicates.
        // An empty result leaves the list empty.
        userList.clear();
        userList.addAll(yesList);
        adapter.notifyDataSetChanged();
    }

    @Override public void finishLoading() {
        // Both are stopped, so the spinner ends whichever way the load began.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }
}
