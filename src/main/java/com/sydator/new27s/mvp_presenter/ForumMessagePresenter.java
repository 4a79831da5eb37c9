/*
 * Loads, deletes and posts messages under a topic through a ForumBiz and reports results to
 * View_Forum_Message. Paged loading uses the isRefresh flag to choose which view method gets the
 * page. Every load ends with finishLoading, whether it succeeds or fails.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.ForumMessageBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_view_interfaces.View_Forum_Message;

import java.util.List;

public class ForumMessagePresenter {
    private Context context;
    private ForumBiz forumBiz;

    private View_Forum_Message view;

    public ForumMessagePresenter(Context context, View_Forum_Message view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
    }

    public void queryMessageList(int currentPage, int size, String trendId, final boolean isRefresh) {
        // isRefresh is final so the callback can read it. True sends the page to setRefreshResult
        // and false to setLoadMoreResult, each with the hasNextPage flag from ForumBiz.
        forumBiz.queryForumMessages(currentPage, size, trendId, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object t, boolean hasNextPage) {
                List<ForumMessageBean> listData = (List<ForumMessageBean>) t;
                if (isRefresh) {
                    view.setRefreshResult(listData, hasNextPage);
                } else {
                    view.setLoadMoreResult(listData, hasNextPage);
                }
                // Called after the page is delivered, and also in onFail, so the loading indicator
                // stops on either outcome.
                view.finishLoading();
            }

            @Override
            public void onFail(String msg) {
                view.finishLoading();
            }
        });
    }

    public void deleteMessage(int id) {
        // Only success reaches the view, through deleteSuccess.
        forumBiz.deleteForumMessage(id, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                view.deleteSuccess();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    public void createMessage(ForumMessageBean forumMessageBean) {
        // Both outcomes go to postSuccess, true on success and false on failure, so the view can
        // react to a failed post.
        forumBiz.createForumMessage(forumMessageBean, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                view.postSuccess(true);
            }

            @Override
            public void onFail(String msg) {
                view.postSuccess(false);
            }
        });
    }

}
