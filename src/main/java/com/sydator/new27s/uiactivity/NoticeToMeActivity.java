/*
 * Lists notifications for the stored USER_ID, ten per page. initData requests page 1;
 * pull-to-refresh clears the list and requests page 1 again, and load-more asks for the next page
 * only while isHasNextPage is set. The presenter answers through queryUserIdByNotifyBusiness0,
 * which appends the page and toggles the no-data image, and finishMore stops both indicators.
 * Tapping an item opens a screen chosen by its notify type, then passes the item's id to
 * updateStatusByNotify.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.adapter.NoticeAdapter;
import com.sydator.new27s.mvp_model.bean.NoticePushList;
import com.sydator.new27s.mvp_model.bean.NotifyBusiness;
import com.sydator.new27s.mvp_presenter.NoticePrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_Notice;
import com.sydator.new27s.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeToMeActivity extends BaseActivity implements View_Notice {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_tittle)
    TextView tvTittle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.pull_to_refresh_progress)
    ProgressBar pullToRefreshProgress;
    NoticePrensenter noticePrensenter;
    /**
     * NoticeAdapter was given this same list, so clearing or appending here changes what it shows
     * after notifyDataSetChanged.
     */
    List<NotifyBusiness> list = new ArrayList<>();
    NoticeAdapter noticeAdapter;
    /**
     * Page of the last request: reset to 1 on refresh and incremented before each load-more
     * request.
     */
    int pageNumber=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_to_me);
        ButterKnife.bind(this);
        context = this;
        noticePrensenter = new NoticePrensenter(this, this);
        initView();
        initData();
        initEvent();
    }

    @Override
    void initView() {
        noticeAdapter = new NoticeAdapter(this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(noticeAdapter);
        noticeAdapter.setOnClick(new NoticeAdapter.OnClickListener() {
            @Override
            public void OnItemClick(int posi) {
                // Type 2 opens ForumDetailActivity with pushComId parsed as an int under "id".
                // Type 5 opens StrangersActivity. Types 1 and 100 open UserActivity with pushComId
                // as the "userId" string. Any other type opens nothing.
                switch (list.get(posi).getNotifyType()){
                    case 2:
                        Intent intent = new Intent(NoticeToMeActivity.this.context,ForumDetailActivity.class);
                        intent.putExtra("id",Integer.parseInt(list.get(posi).getPushComId()));
                        context.startActivity(intent);
                        break;
                    case 5:
                        Intent likesIntent = new Intent(NoticeToMeActivity.this.context,StrangersActivity.class);
                        context.startActivity(likesIntent);
                        break;
                    case 1:
                    case 100:
                        Intent userIntent = new Intent(NoticeToMeActivity.this.context,UserActivity.class);
                        userIntent.putExtra("userId",list.get(posi).getPushComId());
                        context.startActivity(userIntent);
                        break;
                }
                // Runs for every tapped item, whatever its type.
                noticePrensenter.updateStatusByNotify(list.get(posi).getId());
            }
        });
    }

    @Override
    void initData() {
        // The first load uses page 1 without clearing, since the list starts empty.
        noticePrensenter.queryUserIdByNotifyBusiness((String) SPUtils.get(context, "USER_ID",""),1,10,0);
    }

    @Override
    void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                toRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                toLoadMore();
            }
        });
    }
    @OnClick({R.id.iv_back})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
    public void toRefresh() {
        pageNumber=1;
        // Clearing first makes the page 1 response replace the old items instead of being appended
        // after them.
        list.clear();
        noticeAdapter.notifyDataSetChanged();
        noticePrensenter.queryUserIdByNotifyBusiness((String) SPUtils.get(context,"USER_ID",""),pageNumber,10,0);
    }


    public void toLoadMore() {
        // With no further page, no request is sent and the load-more indicator is stopped here
        // directly.
        if(isHasNextPage){
            pageNumber++;
            noticePrensenter.queryUserIdByNotifyBusiness((String) SPUtils.get(context,"USER_ID",""),pageNumber,10,0);
        }else{
            refreshLayout.finishLoadMore();
        }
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
        // Stores whether another page exists for the next toLoadMore call. Items are appended, so
        // the list grows by one page per response, and the no-data image shows only while the
        // total is still zero.
        isHasNextPage = hasNextPage;
        list.addAll(noticePushList.getList());
        noticeAdapter.notifyDataSetChanged();
        if(list.size() == 0){
            ivNoData.setVisibility(View.VISIBLE);
        }else{
            ivNoData.setVisibility(View.GONE);
        }
    }
    @Override
    public void finishMore(){
        // Stops both indicators, whichever one was running.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
