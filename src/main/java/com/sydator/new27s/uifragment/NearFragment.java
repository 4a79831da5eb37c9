/*
 * Shows one ViewPager page per user and fills each page with a feed queried for that user's issue.
 * The fragment calls queryHomeUsersNew() on the presenter when its view is built, and again for
 * every Message posted on EventBus. setUserList() copies the users into pagerUsers and sets a
 * fresh MyPagerAdapter on the pager. MyPagerAdapter, an inner class, uses the fragment's
 * presenter, context and startActivity(). Each page it builds sends its own query and wires
 * footprint and location taps to other activities. The EventBus registration made in onCreateView
 * is undone in onDestroy.
 */
package com.sydator.new27s.uifragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydator.new27s.R;
import com.sydator.new27s.adapter.HomeNearTwoAdapter;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.Message;
import com.sydator.new27s.mvp_model.bean.PushNearBean;
import com.sydator.new27s.mvp_model.bean.UserBean;
import com.sydator.new27s.mvp_presenter.MainActivityPrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_MainActivity;
import com.sydator.new27s.uiactivity.FootprintActivity;
import com.sydator.new27s.uiactivity.PostForumActivity;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearFragment extends Fragment implements View_MainActivity {

    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Replaced on each setUserList() call; every instance holds the same pagerUsers list.
     */
    MyPagerAdapter myPagerAdapter;
    private MainActivityPrensenter mainActivityPrensenter;
    /**
     * Backs every adapter instance and is cleared and refilled by setUserList().
     */
    private List<UserBean> pagerUsers = new ArrayList<>();



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_near, container, false);
        ButterKnife.bind(this, v);
        //加载广播
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return v;
    }

    private void initView() {
        // The presenter must exist before any page is built, because instantiateItem() calls it.
        mainActivityPrensenter = new MainActivityPrensenter(getContext(), this);
        mainActivityPrensenter.queryHomeUsersNew();

    }

    @Override
    public void toast(String text) {

    }

    @Override
    public void setUserList(List<UserBean> userList) {
        // A null list is ignored and leaves the current pages in place.
        if (userList!=null){
            pagerUsers.clear();
            // userList is copied item by item into the field the adapter keeps, so the list passed
            // in can change later without affecting the pages.
            for (int i = 0; i < userList.size(); i++) {
                pagerUsers.add(userList.get(i));
            }
            // A new adapter on every call makes the pager rebuild its pages, so each page runs
            // instantiateItem() and its query again.
            myPagerAdapter = new MyPagerAdapter(getActivity(), pagerUsers);
            vp.setAdapter(myPagerAdapter);
        }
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

    //使用EventBus接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Message message) {
        // The message content is not read: any Message, delivered on the main thread, just reloads
        // the users.
        mainActivityPrensenter.queryHomeUsersNew();
    }

    //这里来实现我们界面的摧毁 分别类去除掉消息的接收
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; after this, Event() no longer fires for
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Not static, so it reaches the fragment's presenter, getContext() and startActivity(). Each
     * page is a freshly inflated view that also serves as its own key.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private Context mContext;
        private List<UserBean> mData;

        public MyPagerAdapter(Context context, List<UserBean> data) {
            mContext = context;
            // Keeps a reference to the given list, so later changes to pagerUsers change what
            // getCount() returns.
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem() returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to container only at the end, after every
            // listener is set.
            View view = View.inflate(mContext, R.layout.item_forum_pager, null);

            ImageView ivLocationIcon = view.findViewById(R.id.iv_location_icon);
            TextView tvLocation = view.findViewById(R.id.tv_location);
            ImageView ivFootprint = view.findViewById(R.id.iv_footprint);
            SmartRefreshLayout refresh = view.findViewById(R.id.refresh_layout);
            LinearLayout llLocation = view.findViewById(R.id.ll_location);
            RecyclerView forumRecyclerView = view.findViewById(R.id.forum_recyclerView);
            ImageView ivPushView = view.findViewById(R.id.iv_push);
            LinearLayout llAll = view.findViewById(R.id.ll_all);


            // Each page sends its own query, with its user's issue turned into a String. The list
            // stays empty until onSuccess fills it, and stays empty on failure because onFail does
            // nothing.
            mainActivityPrensenter.queryFirstByCreateTrendsUser(1, 10, mData.get(position).getIssue() + "", new HttpPageCallBack() {
                @Override
                public void onSuccess(Object o, boolean hasNextPage) {
                    // Unchecked cast: the answer is taken to be a List of UserBean.
                    List<UserBean> list = (List<UserBean>) o;
                    HomeNearTwoAdapter homeNearTwoAdapter = new HomeNearTwoAdapter(mContext, list);
                    // The divider, layout manager and adapter are set only when the answer
                    // arrives, so a page that gets no answer keeps a RecyclerView with none of
                    // them.
                    forumRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 30, Color.WHITE));
                    forumRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    forumRecyclerView.setAdapter(homeNearTwoAdapter);
                }

                @Override
                public void onFail(String s) {

                }
            });


            // Pulling on a page requests nothing; both listeners just close the indicators after a
            // second.
            refresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh.finishLoadMore();
                            refresh.finishRefresh();
                        }
                    }, 1000);
                }

            });
            refresh.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh.finishLoadMore();
                            refresh.finishRefresh();
                        }
                    }, 1000);


                }
            });


            ivFootprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mData is read at tap time, so after setUserList() refills pagerUsers the tap
                    // uses whichever user now sits at this position. The issue type is passed
                    // through as it is, unlike the 1-or-2 mapping used for PostForumActivity.
                    Intent footprintIntent = new Intent(getContext(), FootprintActivity.class);
                    footprintIntent.putExtra("tagText", mData.get(position).getIssue());
                    footprintIntent.putExtra("tagType", mData.get(position).getIssueType());
                    startActivity(footprintIntent);
                }
            });

            // Built once per page, so its extras are fixed when the page is created, unlike the
            // footprint tap, which reads mData when tapped.
            Intent intent = new Intent(getContext(), PostForumActivity.class);
            // Type 2 is shown as "#issue#", sent as the raw issue and deselects the location icon.
            // Any other type sends the raw issue with tagType 1 and selects the icon.
            if (mData.get(position).getIssueType() == 2) {
                ivLocationIcon.setSelected(false);
                tvLocation.setText("#" + mData.get(position).getIssue() + "#");
                intent.putExtra("tag", mData.get(position).getIssue());
                intent.putExtra("tagType", 2);
            } else {
                ivLocationIcon.setSelected(true);
                tvLocation.setText(mData.get(position).getIssue());
                intent.putExtra("tag", mData.get(position).getIssue());
                intent.putExtra("tagType", 1);
            }
            tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(intent);
                }
            });


            // The view must be added to container here, because destroyItem() removes it by the
            // same reference.
            container.addView(view);
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view that instantiateItem() added and returned, so it is cast back and
            // removed.
            container.removeView((View) object);
        }


    }
}
