/*
 * A login and registration screen that is told when a message was sent and when login succeeded,
 * and that shows or hides a loading state.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

public interface View_LoginAndRegister {
    void sendMessageSuccess();

    void toast(String s);

    void loginSuccess(UserInfoBaseBean userInfoBaseBean);

    void showLoading();
    void dismissLoading();
}
