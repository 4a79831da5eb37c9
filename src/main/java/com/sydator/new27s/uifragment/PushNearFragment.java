/*
 * Acts both as the presenter's view and as a paging list. onCreateView binds the layout and hangs
 * the shared lists on a card adapter and a two-column grid adapter. initView then creates the
 * presenter and starts both requests. Nearby users come back through showpush, which refills
 * userList. Posts come back through an HttpPageCallBack that clears data on page 1 and appends
 * otherwise. currentPage and hasNextPage, shared by the refresh, load-more and callback code,
 * decide which page is requested next.
 */
package com.sydator.new27s.uifragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huxq17.swipecardsview.SwipeCardsView;
import com.sydator.new27s.R;
import com.sydator.new27s.adapter.CardAdapter;
import com.sydator.new27s.adapter.HomeForumAdapter;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.PushNearBean;
import com.sydator.new27s.mvp_model.bean.SetUpUserDTO;
import com.sydator.new27s.mvp_model.bean.UserBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.MainActivityPrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_MainActivity;
import com.sydator.new27s.uiactivity.ForumDetailActivity;
import com.sydator.new27s.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0 of MainActivity ("推送，最新"). On top, the random nearby users of user/queryNewNearUser as
 * swipe cards; they arrive through showpush, because this fragment is the presenter's view. Below,
 * the pushed posts of queryPushForum page by page in a staggered grid; a tap opens the post. Pull
 * down reloads both, pull up loads the next page of posts while there is one.
 */
public class PushNearFragment extends Fragment implements View_MainActivity {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.swipe_cards_view)
    SwipeCardsView swipeCardsView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Both adapters hold these list objects, so they are changed in place, never reassigned.
     */
    private List<UserInfoBaseBean> userList = new ArrayList<>();
    private List<ForumBaseBean> data = new ArrayList<>();
    private CardAdapter cardAdapter;
    private HomeForumAdapter homeForumAdapter;
    private MainActivityPrensenter mainActivityPrensenter;
    /**
     * This is the 1-based page to request next. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int currentPage = 1;
    /**
     * This starts as false, so a pull-up before the first page answers only stops the animation.
     */
    private boolean hasNextPage = false;
    /**
     * The number of posts per page, sent with every request.
     */
    private static final int PAGE_SIZE = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_push_near, container, false);
        ButterKnife.bind(this, v);
        // The adapters are built before initView, which attaches a click listener to
        // homeForumAdapter.
        cardAdapter = new CardAdapter(userList, getContext());
        swipeCardsView.setAdapter(cardAdapter);
        homeForumAdapter = new HomeForumAdapter(getContext(), data);
        // The grid has two columns of uneven height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(homeForumAdapter);
        initView();
        return v;
    }

    private void initView() {
        // this fragment is passed as the view, so the presenter's answers arrive through the
        // View_MainActivity methods below.
        mainActivityPrensenter = new MainActivityPrensenter(getContext(), this);

        homeForumAdapter.setOnClick(new HomeForumAdapter.OnClickListener() {
            @Override
            public void OnClick(int posi) {
                Intent intent = new Intent(getContext(), ForumDetailActivity.class);
                // posi indexes into data, the same list the grid adapter shows, so the tapped
                // post's id is the one sent.
                intent.putExtra("id", data.get(posi).getId());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryNearUser();
                // The page is reset before the request, because the answer clears the old posts
                // only when currentPage is 1.
                currentPage = 1;
                getPushForum();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // hasNextPage comes from the last successful answer.
                if (hasNextPage) {
                    currentPage++;
                    getPushForum();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        queryNearUser();
        getPushForum();
    }

    /**
     * The saved user and location go along; the answer comes back through showpush.
     */
    private void queryNearUser() {
        SetUpUserDTO setUpUserDTO = new SetUpUserDTO();
        setUpUserDTO.setUserId((String) SPUtils.get(getContext(), "USER_ID", ""));
        setUpUserDTO.setLatitude((String) SPUtils.get(getContext(), "LATITUDE", ""));
        setUpUserDTO.setLongitude((String) SPUtils.get(getContext(), "LONGITUDE", ""));
        mainActivityPrensenter.queryNewNearUser(setUpUserDTO);
    }

    /**
     * Page 1 replaces the posts, later pages are appended.
     */
    private void getPushForum() {
        mainActivityPrensenter.queryPushForum(currentPage, PAGE_SIZE, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object o, boolean isHasNextPage) {
                // The presenter hands the page over as an Object, and this cast takes it as a list
                // of ForumBaseBean.
                List<ForumBaseBean> forumList = (List<ForumBaseBean>) o;
                if (currentPage == 1) {
                    data.clear();
                }
                data.addAll(forumList);
                // A page answered with isHasNextPage false stops further load-more requests until
                // a later success sets this flag again.
                hasNextPage = isHasNextPage;
                homeForumAdapter.notifyDataSetChanged();
                // The check runs on the whole list after the merge, so the notice shows only when
                // no posts are held at all.
                tvNoData.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                // Both animations are finished because the same callback serves the pull-down and
                // the pull-up gestures.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String s) {
                // A failed next page may be asked for again.
                if (currentPage > 1) {
                    // For example, if page 3 fails, currentPage drops back to 2, so the next
                    // pull-up asks for 3 again. Page 1 is never lowered to 0.
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void showpush(PushNearBean pushNearBean) {
        // The list is cleared first, so each answer replaces the cards instead of adding to them.
        userList.clear();
        if (pushNearBean.getUserByRand() != null) {
            // CardAdapter takes the base type, so the users are copied over one by one.
            for (UserBean userBean : pushNearBean.getUserByRand()) {
                userList.add(userBean);
            }
        }
        // This restarts the card stack at position 0 with the new list.
        swipeCardsView.notifyDatasetChanged(0);
        // An empty or missing list hides the cards entirely.
        swipeCardsView.setVisibility(userList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * This fragment uses only showpush. The remaining View_MainActivity methods are empty, so
     * presenter calls to them do nothing here.
     */
    @Override
    public void toast(String text) {

    }

    @Override
    public void setUserList(List<UserBean> userList) {

    }

    @Override
    public void setForumsRefresh(List<ForumBaseBean> forumList, boolean hasNextPage) {

    }

    @Override
    public void setForumsLoadMore(List<ForumBaseBean> forumList, boolean hasNextPage) {

    }

    @Override
    public void setRongToken(String token) {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void setPostedForum(List<ForumBaseBean> forumList) {

    }
}
