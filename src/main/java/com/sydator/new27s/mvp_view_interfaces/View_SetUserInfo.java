/*
 * A profile editing screen that gets the profile and a name check result, shows and hides a
 * progress bar, and moves on with toNext.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

public interface View_SetUserInfo {
    void toast(String s);

    void showPrograssBar();

    void dissmissPrograssBar();

    void setUserInfo(UserInfoBaseBean userInfoBaseBean);

    void toNext();

    /**
     * The boolean is the name check result.
     */
    void setNameOk(boolean b);
}
