/*
 * Loads and saves the user profile for a settings screen through UserBiz. queryUserInfo passes a
 * successful UserInfoBaseBean reply to setUserInfo. saveUserInfo signals saveStart before the
 * request and then saveSuccess or saveFail.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_view_interfaces.View_setup;

public class SetUpPresenter {
    private View_setup view;
    private Context context;
    private UserBiz loginAndRegisterBiz;

    public SetUpPresenter(Context context, View_setup view) {
        this.view = view;
        this.context = context;
        loginAndRegisterBiz = new UserBiz();
    }
    public void queryUserInfo(String userId){
        loginAndRegisterBiz.checkUserInfo(userId, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The reply is expected to be a UserInfoBaseBean already; a failed lookup leaves
                // the view as it was.
                UserInfoBaseBean userInfoBaseBean = (UserInfoBaseBean) o;
                view.setUserInfo(userInfoBaseBean);
            }

            @Override
            public void onFail(String error) {

            }
        });
    }
    public void saveUserInfo(UserInfoBaseBean userInfoBaseBean){
        // Called before the request, so the view's start signal comes before its success or fail
        // signal.
        view.saveStart();
        loginAndRegisterBiz.saveUserInfo(userInfoBaseBean, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                view.saveSuccess();
            }

            @Override
            public void onFail(String error) {
                view.saveFail();
            }
        });
    }
}
