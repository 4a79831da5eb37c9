/*
 * Navigation targets for WelcomePrensenter: toLogin on any missing token or id or any failed
 * check, otherwise loginSuccess followed by toSetInfo or toMainActivity.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

public interface View_Welcome {
    void toLogin();

    void toMainActivity();

    void loginSuccess(UserInfoBaseBean userInfoBaseBean);

    void toSetInfo();

    /**
     * Forwarded from the token check's onShow hook.
     */
    void show();

    void toast(String s);
}
