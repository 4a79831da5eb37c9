/*
 * Shows home forum posts in a two-column staggered grid and pages through them by sending the
 * server the ids of items it has already shown. getData() copies sixteen id fields, four groups of
 * four, into one request object and passes it to the presenter. The answer goes to frist() when it
 * has a four-item list and to second() when that list is null. Both methods put items into the
 * list the adapter shares. They then either store the four leading ids in the group picked by
 * pageIndex or clear every group with upZero(). Each pull-to-refresh empties the list, advances
 * pageIndex and requests again, so group ids build up across refreshes until the cycle resets.
 */
package com.sydator.new27s.uifragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydator.new27s.R;
import com.sydator.new27s.adapter.HomeForumAdapter;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.HomePageBean;
import com.sydator.new27s.mvp_model.bean.PushNearBean;
import com.sydator.new27s.mvp_model.bean.TrendsForNews;
import com.sydator.new27s.mvp_model.bean.UserBean;
import com.sydator.new27s.mvp_presenter.MainActivityPrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_MainActivity;
import com.sydator.new27s.uiactivity.ForumDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View_MainActivity {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pull_to_refresh_progress)
    ProgressBar pullToRefreshProgress;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.iv_push)
    ImageView ivPush;

    /**
     * The adapter is built around this same list, so each change here needs a notify call before
     * the grid matches it. Clicks also index straight into it.
     */
    private List<ForumBaseBean> data = new ArrayList<>();
    /**
     * One request object is reused for every call, and getData() overwrites all sixteen ids on it
     * before each request.
     */
    private TrendsForNews trendsForNews = new TrendsForNews();
    private HomeForumAdapter homeForumAdapter;
    private MainActivityPrensenter mainActivityPrensenter;
    /**
     * Four groups of four ids: first, BySecond, ByThird and ByFourth. A group is filled from one
     * answer's four leading items when pageIndex picks it, and all groups are sent with every
     * request. Zero means the group is not filled yet or was cleared by upZero().
     */
    private Integer trendsIdA = 0;
    private Integer trendsIdB = 0;
    private Integer trendsIdC = 0;
    private Integer trendsIdD = 0;
    private Integer trendsBySecondIdA = 0;
    private Integer trendsBySecondIdB = 0;
    private Integer trendsBySecondIdC = 0;
    private Integer trendsBySecondIdD = 0;
    private Integer trendsByThirdIdA = 0;
    private Integer trendsByThirdIdB = 0;
    private Integer trendsByThirdIdC = 0;
    private Integer trendsByThirdIdD = 0;
    private Integer trendsByFourthIdA = 0;
    private Integer trendsByFourthIdB = 0;
    private Integer trendsByFourthIdC = 0;
    private Integer trendsByFourthIdD = 0;
    /**
     * Chooses which group of four ids frist() fills next. upZero() sets it to 0, so the next
     * refresh fills the first group again.
     */
    int pageIndex = 1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, v);
        // The adapter must exist before initView(), because the click listener is attached to it
        // there, and before the first answer writes into data.
        homeForumAdapter = new HomeForumAdapter(getContext(), data);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(homeForumAdapter);
        initView();
        return v;
    }


    private void initView() {
        mainActivityPrensenter = new MainActivityPrensenter(getContext(), this);

        homeForumAdapter.setOnClick(new HomeForumAdapter.OnClickListener() {
            @Override
            public void OnClick(int position) {
                Intent intent = new Intent(getContext(), ForumDetailActivity.class);
                // position indexes the shared data list, so it only points at the right item while
                // the adapter shows that list unchanged.
                intent.putExtra("id", data.get(position).getId());
                // Request code 123 comes back to onActivityResult(), which only passes it to super
                // and leaves the list as it is.
                startActivityForResult(intent, 123);

            }
        });


        // The first request runs with pageIndex 1 and all ids zero, so a four-item answer fills
        // the first group.
        getData();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //首页刷新需要清空数据并且重置数据
                data.clear();
                homeForumAdapter.notifyDataSetChanged();
                // pageIndex goes up before the request, so the answer fills the next group. After
                // the initial load at 1, refreshes fill groups 2, 3 and 4. The next step, at 5,
                // clears everything and sets 0, so the refresh after that starts again at 1.
                pageIndex++;
                getData();
                ivPush.setVisibility(View.VISIBLE);
                // The indicators and ivPush close after a fixed second whether or not the answer
                // has come. A success does not close them itself, while onFail closes them at
                // once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        ivPush.setVisibility(View.GONE);
                    }
                }, 1000);
            }

        });
        // Load-more requests nothing and just closes the indicators after a second, so the list
        // grows through refreshes, not through this listener.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();

                    }
                }, 1000);
            }
        });


    }

    /**
     * These View_MainActivity callbacks do nothing here; home items arrive through the
     * HttpPageCallBack given in getData().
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

    @Override
    public void showpush(PushNearBean pushNearBean) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }



    private void getData() {

        // Every group goes out on each request, with zero for groups not yet filled, so the
        // request carries every id kept since the last reset.
        trendsForNews.setTrendsIdA(trendsIdA);
        trendsForNews.setTrendsIdB(trendsIdB);
        trendsForNews.setTrendsIdC(trendsIdC);
        trendsForNews.setTrendsIdD(trendsIdD);
        trendsForNews.setTrendsBySecondIdA(trendsBySecondIdA);
        trendsForNews.setTrendsBySecondIdB(trendsBySecondIdB);
        trendsForNews.setTrendsBySecondIdC(trendsBySecondIdC);
        trendsForNews.setTrendsBySecondIdD(trendsBySecondIdD);
        trendsForNews.setTrendsByThirdIdA(trendsByThirdIdA);
        trendsForNews.setTrendsByThirdIdB(trendsByThirdIdB);
        trendsForNews.setTrendsByThirdIdC(trendsByThirdIdC);
        trendsForNews.setTrendsByThirdIdD(trendsByThirdIdD);
        trendsForNews.setTrendsByFourthIdA(trendsByFourthIdA);
        trendsForNews.setTrendsByFourthIdB(trendsByFourthIdB);
        trendsForNews.setTrendsByFourthIdC(trendsByFourthIdC);
        trendsForNews.setTrendsByFourthIdD(trendsByFourthIdD);

        mainActivityPrensenter.queryTrendsForNews(trendsForNews, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object o, boolean hasNextPage) {

                // A ClassCastException is thrown here if the presenter hands back anything other
                // than a HomePageBean.
                HomePageBean homePage = (HomePageBean) o;
                // A four-item list that is present, even an empty one, sends the answer to
                // frist(); a null one sends it to second().
                if (homePage.getTrendsDetailsByFour() != null) {
                    frist(homePage);
                } else {
                    second(homePage);
                }

            }

            @Override
            public void onFail(String s) {
                // On failure the indicators close right away; the delayed close scheduled in
                // onRefresh still runs later.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });


    }

    /**
     * Puts the page cycle back to its start so the next request carries all-zero ids and the next
     * refresh fills the first group again.
     */
    void upZero() {
        // The value is 0, not 1, because onRefresh raises pageIndex before it requests, so the
        // next answer lands in case 1.
        pageIndex = 0;
        trendsIdA = 0;
        trendsIdB = 0;
        trendsIdC = 0;
        trendsIdD = 0;
        trendsBySecondIdA = 0;
        trendsBySecondIdB = 0;
        trendsBySecondIdC = 0;
        trendsBySecondIdD = 0;
        trendsByThirdIdA = 0;
        trendsByThirdIdB = 0;
        trendsByThirdIdC = 0;
        trendsByThirdIdD = 0;
        trendsByFourthIdA = 0;
        trendsByFourthIdB = 0;
        trendsByFourthIdC = 0;
        trendsByFourthIdD = 0;
    }

    /**
     * Handles an answer that has a four-item list, whether empty or not.
     */
    void frist(HomePageBean homePage) {
        // An empty four-item list ends the cycle: supplement items are appended, rand items go in
        // front and every group is cleared.
        if (homePage.getTrendsDetailsByFour().size() == 0) {
            if (homePage.getTrendsDetailsSupplement() != null) {
                data.addAll(homePage.getTrendsDetailsSupplement());
            }
            if (homePage.getTrendsDetailsRand() != null) {
                for (int i = 0; i < homePage.getTrendsDetailsRand().size(); i++) {
                    // Inserting at i keeps rand items in their own order at the front: data [s1]
                    // with rand [r1, r2] becomes [r1, r2, s1].
                    data.add(i, homePage.getTrendsDetailsRand().get(i));
                }
            }
            upZero();
            homeForumAdapter.notifyDataSetChanged();
        } else {
            if (homePage.getTrendsDetailsBy200() != null) {
                data.addAll(homePage.getTrendsDetailsBy200());
            }
            if (homePage.getTrendsDetailsByFour() != null) {
                for (int i = 0; i < homePage.getTrendsDetailsByFour().size(); i++) {
                    // Four-item entries go in front of the By200 items in order: on a cleared
                    // list, By200 [x, y] with four-item list [a, b, c, d] gives [a, b, c, d, x,
                    // y].
                    data.add(i, homePage.getTrendsDetailsByFour().get(i));
                }
            }
            homeForumAdapter.notifyDataSetChanged();
            // Ids are stored only for an answer of exactly four items, read from get(0) to get(3).
            // Any other size clears every group, so a three-item answer restarts the cycle.
            if (homePage.getTrendsDetailsByFour().size() == 4) {


                // pageIndex picks the group: 1 to 4 fill the first to fourth group, 5 clears
                // everything, and any other value, such as 0, stores nothing.
                switch (pageIndex) {
                    case 1:
                        trendsIdA = homePage.getTrendsDetailsByFour().get(0).getId();
                        trendsIdB = homePage.getTrendsDetailsByFour().get(1).getId();
                        trendsIdC = homePage.getTrendsDetailsByFour().get(2).getId();
                        trendsIdD = homePage.getTrendsDetailsByFour().get(3).getId();
                        break;
                    case 2:
                        trendsBySecondIdA = homePage.getTrendsDetailsByFour().get(0).getId();
                        trendsBySecondIdB = homePage.getTrendsDetailsByFour().get(1).getId();
                        trendsBySecondIdC = homePage.getTrendsDetailsByFour().get(2).getId();
                        trendsBySecondIdD = homePage.getTrendsDetailsByFour().get(3).getId();
                        break;
                    case 3:
                        trendsByThirdIdA = homePage.getTrendsDetailsByFour().get(0).getId();
                        trendsByThirdIdB = homePage.getTrendsDetailsByFour().get(1).getId();
                        trendsByThirdIdC = homePage.getTrendsDetailsByFour().get(2).getId();
                        trendsByThirdIdD = homePage.getTrendsDetailsByFour().get(3).getId();
                        break;
                    case 4:
                        trendsByFourthIdA = homePage.getTrendsDetailsByFour().get(0).getId();
                        trendsByFourthIdB = homePage.getTrendsDetailsByFour().get(1).getId();
                        trendsByFourthIdC = homePage.getTrendsDetailsByFour().get(2).getId();
                        trendsByFourthIdD = homePage.getTrendsDetailsByFour().get(3).getId();
                        break;
                    // At 5 the answer's four ids are not kept; upZero() runs and control falls
                    // through into default.
                    case 5:
                        //重置
                        upZero();
                    default:
                        break;
                }
            } else {
                //重置
                upZero();
            }
        }
    }

    /**
     * Handles an answer whose four-item list is null. By200 items are used if present; otherwise
     * supplement items are appended and rand items are put in front as in frist(). Either way
     * every group is cleared, so the next refresh fills the first group.
     */
    void second(HomePageBean homePage) {
        if (homePage.getTrendsDetailsBy200() != null) {
            data.addAll(homePage.getTrendsDetailsBy200());
        } else {
            if (homePage.getTrendsDetailsSupplement() != null) {
                data.addAll(homePage.getTrendsDetailsSupplement());
            }
            if (homePage.getTrendsDetailsRand() != null) {
                for (int i = 0; i < homePage.getTrendsDetailsRand().size(); i++) {
                    data.add(i, homePage.getTrendsDetailsRand().get(i));
                }
            }
        }
        upZero();
        homeForumAdapter.notifyDataSetChanged();
    }

}
