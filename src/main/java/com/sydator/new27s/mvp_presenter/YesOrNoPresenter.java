/*
 * Backs a screen that shows one user and answers that user's relation with a type value.
 * queryUserInfo fetches a profile through UserBiz and shows it, and ignores failure. sendYesOrNo
 * calls ForumBiz.updateRelation and reports the outcome to setUpdateResult as true or false.
 * Unlike the home-page presenter, the caller supplies both user ids.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_view_interfaces.View_Yes_Or_No_User;

public class YesOrNoPresenter {
    private View_Yes_Or_No_User view;
    private Context context;
    private UserBiz userBiz;
    private ForumBiz forumBiz;

    public YesOrNoPresenter(Context context, View_Yes_Or_No_User view) {
        this.view = view;
        this.context = context;
        userBiz = new UserBiz();
        forumBiz=new ForumBiz();
    }

    public void queryUserInfo(String userId) {
        userBiz.checkUserInfo(userId, new HttpCallBack() {
            @Override
            public void onSuccess(Object model) {
                // Assumes the reply is a UserInfoBaseBean; a failed lookup leaves the view
                // unchanged.
                UserInfoBaseBean userInfoBaseBean = (UserInfoBaseBean) model;
                view.setUserInfo(userInfoBaseBean);
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    /**
     * 通过type
     * @param myUserId
     * @param toUserId
     * @param type
     */
    public void sendYesOrNo(String myUserId, String toUserId, int type) {
        // The type is passed through as given, with no check here.
        forumBiz.updateRelation(myUserId, toUserId, type, new HttpCallBack() {
            @Override
            public void onSuccess(Object model) {
                view.setUpdateResult(true);
            }

            @Override
            public void onFail(String reason) {
                view.setUpdateResult(false);
            }
        });
    }
}
