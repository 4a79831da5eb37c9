/*
 * Lists the user's push notifications in a paged, pull-to-refresh vertical list and opens a screen
 * chosen by the tapped item's notify type. onCreateView builds the presenter and the adapter over
 * the shared list and registers the refresh and load-more handlers. onResume and pull-to-refresh
 * both clear the list, reset pageIndex to 1 and call getData. The presenter answers through
 * queryUserIdByNotifyBusiness0, which records whether another page exists and appends the page, so
 * the list must be cleared before each fresh request. Each tap also asks the presenter to update
 * that notification's status.
 */
package com.sydator.new27s.uifragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.adapter.NoticeAdapter;
import com.sydator.new27s.mvp_model.bean.NoticePushList;
import com.sydator.new27s.mvp_model.bean.NotifyBusiness;
import com.sydator.new27s.mvp_model.bean.UserAndRelationPostBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.NoticePrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_FriendsAndStrangers;
import com.sydator.new27s.mvp_view_interfaces.View_Notice;
import com.sydator.new27s.uiactivity.ForumDetailActivity;
import com.sydator.new27s.uiactivity.NoticeToMeActivity;
import com.sydator.new27s.uiactivity.StrangersActivity;
import com.sydator.new27s.uiactivity.UserActivity;
import com.sydator.new27s.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationPushFragment extends Fragment implements View_FriendsAndStrangers, View_Notice  {


    private Context context;
    @BindView(R.id.pull_to_refresh_progress)
    ProgressBar pullToRefreshProgress ;
    @BindView(R.id.ll_more_notice)
    LinearLayout llMoreNotice;
    @BindView(R.id.rc_notice)
    RecyclerView rcNotice;
    @BindView(R.id.iv_push)
    ImageView ivPush;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    NoticePrensenter noticePrensenter;

    NoticeAdapter noticeAdapter;

    /**
     * This list is shared by the adapter, the tap handler and the result callback, and pages are
     * appended to it in the order they arrive.
     */
    List<NotifyBusiness> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_push, container, false);
        ButterKnife.bind(this, view);

        context = getActivity();



        noticePrensenter = new NoticePrensenter(getActivity(), this);
        noticeAdapter = new NoticeAdapter(getContext(), list);
        rcNotice.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcNotice.setAdapter(noticeAdapter);
        noticeAdapter.setOnClick(new NoticeAdapter.OnClickListener() {
            @Override
            public void OnItemClick(int position) {

                // Types 1 and 100 open UserActivity with pushComId as the user id, type 2 opens
                // the forum detail, and type 5 opens the strangers list; other types open nothing.
                switch (list.get(position).getNotifyType()){
                    case 1:
                        Intent intent = new Intent(context, UserActivity.class);
                        intent.putExtra("userId", list.get(position).getPushComId());
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent detailIntent = new Intent(context, ForumDetailActivity.class);
                        // pushComId must hold a decimal integer here, because Integer.parseInt
                        // throws NumberFormatException otherwise and the status update below would
                        // then not run.
                        detailIntent.putExtra("id", Integer.parseInt(list.get(position).getPushComId()));
                        context.startActivity(detailIntent);
                        break;
                    case 5:
                        context.startActivity(new Intent(context, StrangersActivity.class));
                        break;
                    case 100:
                        Intent userIntent = new Intent(context, UserActivity.class);
                        userIntent.putExtra("userId", list.get(position).getPushComId());
                        context.startActivity(userIntent);
                        break;

                }
                // Runs after the switch for every type, including types that open no screen.
                noticePrensenter.updateStatusByNotify(list.get(position).getId());
            }
        });


        refreshLayout.setOnRefreshListener((refreshlayout)->{
                // The list is cleared and the adapter notified before the request, so the appended
                // page-1 result does not land after old rows.
                list.clear();
                noticeAdapter.notifyDataSetChanged();
                pageIndex = 1;
                getData();
                // Both spinners stop after a fixed 1000 ms, whether or not the response has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
        });
        //底部加载事件监听
        refreshLayout.setOnLoadMoreListener((refreshlayout)->{
                // pageIndex goes up on every pull, but a request is sent only when the last
                // response reported a next page.
                pageIndex++;
                if (isHasNext) getData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                }, 1000);

        });




        return view;
    }

    private void getData() {
        // Sends the stored USER_ID (an empty string when none is saved), the current pageIndex, a
        // page size of 10 and a final 0.
        noticePrensenter.queryUserIdByNotifyBusiness((String) SPUtils.get(context,"USER_ID",""),pageIndex,10,0);
    }
    /**
     * Every response overwrites this flag. It starts false, so load-more sends no request until a
     * response reports a next page.
     */
    boolean isHasNext = false;
    int pageIndex = 1;


    @Override
    public void toast(String text) {

    }

    @Override
    public void setRefreshResult(List<UserInfoBaseBean> userList, boolean hasNextPage) {

    }

    @Override
    public void setLoadMoreResult(List<UserInfoBaseBean> userList, boolean hasNextPage) {

    }

    @Override
    public void setStrangerRefresh(List<UserAndRelationPostBean> userList, boolean hasNextPage) {

    }

    @Override
    public void setStrangerLoadmore(List<UserAndRelationPostBean> userList, boolean hasNextPage) {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Performs the same reset as pull-to-refresh, so each return to this screen starts again
        // from page 1 with an empty list.
        list.clear();
        noticeAdapter.notifyDataSetChanged();
        pageIndex = 1;
        getData();
    }

    @Override
    public void createNotice() {

    }

    @Override
    public void queryNotifyBusinessByUserIdForType(List<NotifyBusiness> notifyBusinessList) {

    }

    @Override
    public void deleteNotifyBusinessById() {

    }

    @Override
    public void queryUserIdByNotifyBusiness0(NoticePushList noticePushList, boolean hasNextPage) {
        // The flag is recorded even when the page is null or empty; the adapter is notified only
        // when rows were added.
        isHasNext = hasNextPage;
        if (noticePushList != null && noticePushList.getList().size() > 0){

            for (int i = 0;i < noticePushList.getList().size();i++){
                list.add(noticePushList.getList().get(i));
            }

            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishMore() {

    }

    @OnClick(R.id.ll_more_notice)
    public void OnClick(View v){
        // Opens NoticeToMeActivity; the binding class's click listener calls this method.
        startActivity(new Intent(context, NoticeToMeActivity.class));
    }
}
