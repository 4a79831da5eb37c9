/*
 * Fetches two paged lists for the stored user through ForumBiz, one from queryRelationList and one
 * from queryReceivedRelationList. Both methods follow the same steps: read "USER_ID" from SPUtils,
 * request a page, route it by isRefresh to a refresh or load-more view method, then call
 * finishLoading on success or failure. The two lists use separate view methods and element types,
 * UserInfoBaseBean and UserAndRelationPostBean.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.UserAndRelationPostBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_view_interfaces.View_FriendsAndStrangers;
import com.sydator.new27s.util.SPUtils;

import java.util.List;

public class FriendsAndStrangersPresenter {
    private Context context;
    private ForumBiz forumBiz;

    private View_FriendsAndStrangers view;

    public FriendsAndStrangersPresenter(Context context, View_FriendsAndStrangers view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
    }

    public void queryFriendsList(int currentPage, int size, final boolean isRefresh) {
        String userId = (String) SPUtils.get(context, "USER_ID", "");
        // The user id is read on each call, so once the stored user changes, the next page request
        // asks for the new user's list.
        forumBiz.queryRelationList(currentPage, size, userId, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object t, boolean hasNextPage) {
                List<UserInfoBaseBean> listData = (List<UserInfoBaseBean>) t;

                // isRefresh picks setRefreshResult when true and setLoadMoreResult when false;
                // hasNextPage is passed through for the view's paging.
                if (isRefresh) {
                    view.setRefreshResult(listData, hasNextPage);
                } else {
                    view.setLoadMoreResult(listData, hasNextPage);
                }

                view.finishLoading();
            }

            @Override
            public void onFail(String msg) {
                view.finishLoading();
            }
        });
    }

    public void queryStrangersList(int currentPage, int size, final boolean isRefresh) {
        String userId = (String) SPUtils.get(context, "USER_ID", "");
        // Same flow as queryFriendsList, but the page goes to setStrangerRefresh or
        // setStrangerLoadmore with UserAndRelationPostBean elements.
        forumBiz.queryReceivedRelationList(currentPage, size, userId, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object t, boolean hasNextPage) {
                List<UserAndRelationPostBean> listData = (List<UserAndRelationPostBean>) t;

                if (isRefresh) {
                    view.setStrangerRefresh(listData, hasNextPage);
                } else {
                    view.setStrangerLoadmore(listData, hasNextPage);
                }

                view.finishLoading();
            }

            @Override
            public void onFail(String msg) {
                // Ends loading even on failure, so the view is not left waiting.
                view.finishLoading();
            }
        });
    }

}
