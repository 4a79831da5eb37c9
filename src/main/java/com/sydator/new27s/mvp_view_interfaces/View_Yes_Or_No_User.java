/*
 * YesOrNoPresenter calls setUserInfo and setUpdateResult. The other members carry a status, a
 * deletion outcome and a loading end.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

public interface View_Yes_Or_No_User {
    void setUserInfo(UserInfoBaseBean userInfoBaseBean);

    void toast(String toast);

    void setStatus(int status);

    void setUpdateResult(boolean b);

    void setDeleteResult(boolean b);

    void finishLoading();
}
