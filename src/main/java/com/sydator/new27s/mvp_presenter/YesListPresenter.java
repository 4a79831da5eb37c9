/*
 * Loads the users listed for one forum entry through ForumBiz.queryAllYesByForum and hands them to
 * a View_YesList. The current user's id comes from SPUtils. There is a single unpaged request, and
 * finishLoading follows it on both success and failure.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.UserAndMeetingUserBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_view_interfaces.View_YesList;
import com.sydator.new27s.util.SPUtils;

import java.util.List;

public class YesListPresenter {
    private ForumBiz forumBiz;
    private View_YesList view;
    private Context context;

    public YesListPresenter(Context context, View_YesList view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
    }

    public void queryYesList(String forumBeanId) {
        // Defaults to "" when no id is stored, and is still sent in that case.
        String myUserId = (String) SPUtils.get(context, "USER_ID", "");
        forumBiz.queryAllYesByForum(forumBeanId, myUserId, new HttpCallBack() {
            @Override
            public void onSuccess(Object model) {
                // Unchecked cast, which assumes the biz layer delivers a List of
                // UserAndMeetingUserBean.
                List<UserAndMeetingUserBean> list = (List<UserAndMeetingUserBean>) model;
                view.setRefreshResult(list);
                view.finishLoading();
            }

            @Override
            public void onFail(String reason) {
                view.finishLoading();
            }
        });
    }
}
