/*
 * A settings screen signalled at the start of a save, on success and on failure, and given the
 * current user's profile.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

public interface View_setup {
    void saveStart();
    void saveSuccess();

    void saveFail();

    void toast(String s);

    void setUserInfo(UserInfoBaseBean myInfo);
}
