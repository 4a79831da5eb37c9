/*
 * Shows the message board for one post, taken from the forumId extra, and lets the user post
 * messages and delete their own. onResume reloads page 1 each time the screen comes back, which
 * also gives the first load, while load-more appends the next page through the shared currentPage
 * and isHasNextPage. A post is checked for empty input and encoded length, then sent through the
 * presenter, and postSuccess may push a notice to the post owner, clears the input and reloads. A
 * first-visit hint shows once and hides after eight seconds.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.AlertDialogCallback;
import com.sydator.new27s.mvp_model.bean.ForumMessageBean;
import com.sydator.new27s.mvp_model.source_remote.NoticeTask;
import com.sydator.new27s.mvp_presenter.ForumMessagePresenter;
import com.sydator.new27s.mvp_view_interfaces.View_Forum_Message;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * first - 第一次进来显示的提示
 * back - 返回上一级
 * post - 发布留言
 */
public class ForumMessageActivity extends BaseActivity implements View_Forum_Message{

    @BindView(R.id.iv_first)
    ImageView first;
    @BindView(R.id.et_text)
    EditText text;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private static final int PAGE_SIZE = 10;
    ForumMessagePresenter presenter;

    private String forumId;
    /**
     * Post owner's id from the userId extra; their messages get a blue name, and they receive the
     * push in postSuccess.
     */
    private String forumUserId;
    /**
     * Read once in onCreate and used as the sender of the push notice; the adapter and the post
     * button read the stored id again each time.
     */
    private String myUserId;

    private CommonAdapter adapter;
    private List<ForumMessageBean> messageList = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_message);
        context = this;
        ButterKnife.bind(this);
        presenter = new ForumMessagePresenter(this,this);
        forumId = getIntent().getStringExtra("forumId");
        forumUserId = getIntent().getStringExtra("userId");
        myUserId = (String) SPUtils.get(context,"USER_ID","");
        initView();
        initData();
        initEvent();
    }

    @OnClick({R.id.iv_back, R.id.iv_first, R.id.tv_post})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_first:
                first.setVisibility(View.GONE);
                break;
            case R.id.tv_post:
                if (text.getText() == null
                        || text.getText().toString().equals("")){
                 // Only an empty string is rejected here, so text that is only spaces passes this
                 // check.
                 toastShort("留言内容不能为空");
                } else {
                    String encodedText = EmojiUtil.encode(text.getText().toString());
                    // The limit applies to the encoded text, so emoji count as however many
                    // characters EmojiUtil.encode writes; encoded length 251 is rejected and 250
                    // is accepted.
                    if (encodedText.length() > 250){
                        toastShort("字数超过限制");
                    } else {
                        ForumMessageBean forumMessageBean = new ForumMessageBean();
                        // Encodes the text again; encodedText above holds the same value.
                        forumMessageBean.setMessageText(EmojiUtil.encode(text.getText().toString()));
                        forumMessageBean.setTrendsId(forumId);
                        forumMessageBean.setUserId((String)SPUtils.get(context,"USER_ID",""));
                        forumMessageBean.setUserImg((String)SPUtils.get(context,"USER_IMAGE",""));
                        forumMessageBean.setUserName((String)SPUtils.get(context,"USER_NAME",""));
                        presenter.createMessage(forumMessageBean);
                    }

                }

                break;

            default:
                break;
        }
    }

    @Override
    void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<ForumMessageBean>(this,
                R.layout.item_comment,messageList) {

            @Override
            protected void convert(ViewHolder holder, final ForumMessageBean baseBean, int position) {
                TextView commentText = holder.getView(R.id.tv_text);
                TextView userName = holder.getView(R.id.tv_user_name);
                TextView time = holder.getView(R.id.tv_time);
                // Checked at bind time against the stored user id; only the author's own messages
                // get the delete dialog.
                final boolean isMine = baseBean.getUserId().
                        equals((String) SPUtils.get(context,"USER_ID",""));
                commentText.setText(EmojiUtil.decode(baseBean.getMessageText()));
                userName.setText(baseBean.getUserName());
                // The post owner's name is blue; everyone else uses the primary text colour, set
                // in both branches because rows are recycled.
                if (baseBean.getUserId().equals(forumUserId)){
                    userName.setTextColor(getResources().getColor(R.color.colorBlue));
                } else {
                    userName.setTextColor(getResources().getColor(R.color.text_primary));

                }
                time.setText(TimeUtils.getEasyTime(baseBean.getCreateTime()));

                commentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (isMine){
                            showDialogAlert("确定删除这条留言？", "取消", "删除",
                                    new AlertDialogCallback(){
                                        @Override
                                        public void onConfirm() {
                                            presenter.deleteMessage(baseBean.getId());
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                        // Returning false leaves the long click unconsumed, even when the dialog
                        // was shown.
                        return false;
                    }
                });

                userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, UserHomePageActivity.class);
                        intent.putExtra("userId",baseBean.getUserId());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    void initData() {
        // Defaults to true, so the hint appears on the first visit; the flag is set to false right
        // away, so it appears only once even if the user leaves before it hides.
        boolean isFirst = (boolean) SPUtils.get(context,"IS_FIRST_MESSAGE",true);
        if (isFirst) {
            first.setVisibility(View.VISIBLE);
            SPUtils.put(context,"IS_FIRST_MESSAGE",false);
            //8秒后消失
            handler.postDelayed(new Runnable() {
                // isDestroyed needs API 17, which the annotation records; the check keeps the
                // runnable from touching the view once the activity is gone within the 8000 ms.
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void run(){
                        if (!isDestroyed()) {
                            first.setVisibility(View.GONE);
                        }
                }
            },8000);
        }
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
        toRefresh();
    }

    public void toRefresh(){
        presenter.queryMessageList(1,PAGE_SIZE,forumId,true);
    }

    public void toLoadMore(){
        // Requests currentPage + 1 without moving currentPage; setLoadMoreResult advances it only
        // when data arrives, so a failed request retries the same page.
        if (isHasNextPage) {
            presenter.queryMessageList(currentPage + 1, PAGE_SIZE,
                    forumId, false);
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void toast(String text) {
        toastShort(text);
    }

    /****************************列表信息********************************/
    @Override
    public void setRefreshResult(List<ForumMessageBean> list,boolean hasNextPage) {
        // Clears first, so a refresh replaces the loaded messages and resets paging to page 1.
        messageList.clear();
        currentPage = 1;
        isHasNextPage = hasNextPage;
        messageList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreResult(List<ForumMessageBean> list,boolean hasNextPage) {
        isHasNextPage = hasNextPage;
        currentPage = currentPage+1;
        messageList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void postSuccess(boolean ifSuccess) {
        if (ifSuccess){
            //如果评论量少于四条，推送消息
            if (messageList != null && messageList.size()<4){
                NoticeTask.pushSystemNotice(myUserId,forumUserId,"",
                        "动态留言","给你留言了");
            }
            // Input is cleared only on success, so failed text stays for the user to retry.
            text.setText("");
            toRefresh();
        } else {
            toastShort("评论失败");
        }
    }

    @Override
    public void deleteSuccess() {
        toastShort("删除成功");
        // Reloads page 1 so the deleted message leaves the list.
        toRefresh();
    }


    @Override
    public void finishLoading() {
        // Stops both indicators, since the presenter reports refresh and load-more through this
        // one callback.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }
}
