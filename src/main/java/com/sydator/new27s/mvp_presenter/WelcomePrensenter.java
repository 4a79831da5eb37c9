/*
 * Checks saved login state at startup and routes the welcome screen. checkToken validates an
 * access token and, on success, calls checkUserInfo with the id stored under "USER_ID". A null or
 * empty input at either step, or a failed request, ends at view.toLogin. A fetched profile is
 * saved through UserInfoUtil and reported to the view. The user is then sent to profile setup or
 * to the main screen, depending on whether a city name is present.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.interfaces.MyHttpCallBack;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_view_interfaces.View_Welcome;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.UserInfoUtil;

public class WelcomePrensenter {
    private View_Welcome view;
    private Context context;
    private UserBiz loginAndRegisterBiz;

    public WelcomePrensenter(Context context, View_Welcome view) {
        this.view = view;
        this.context = context;
        loginAndRegisterBiz = new UserBiz();
    }

    public void checkToken(String accessToken) {
        // A null or "" token skips the network call and goes straight to login.
        if (accessToken != null && !accessToken.equals(""))
            loginAndRegisterBiz.checkAccessToken(accessToken, new MyHttpCallBack() {
                @Override
                public void onSuccess(Object model) {
                    checkUserInfo((String) SPUtils.get(context, "USER_ID", ""));
                }

                @Override
                public void onFail(String reason) {
                    view.toLogin();
                }

                @Override
                public void onShow() {
                    // onShow is a MyHttpCallBack hook; when UserBiz fires it decides when
                    // view.show runs.
                    view.show();
                }
            });
        else
            view.toLogin();
    }

    public void checkUserInfo(String userId) {
        if (userId != null && !userId.equals(""))
            loginAndRegisterBiz.checkUserInfo(userId, new HttpCallBack() {
                @Override
                public void onSuccess(Object model) {
                    UserInfoBaseBean userInfoBaseBean = (UserInfoBaseBean) model;
                    UserInfoUtil.saveUserInfo(context, userInfoBaseBean);
                    view.loginSuccess(userInfoBaseBean);
                    // A null or empty city name routes to setup; for example, cityName "" leads to
                    // toSetInfo and never reaches toMainActivity.
                    if (userInfoBaseBean.getCityName() == null || userInfoBaseBean.getCityName().equals(""))
                        view.toSetInfo();
                    else
                        view.toMainActivity();
                }

                @Override
                public void onFail(String reason) {
                    view.toLogin();
                }
            });
        else
            view.toLogin();
    }
}
