/*
 * A nearby-users screen that gets one unpaged user list and toast messages.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

import java.util.List;

public interface View_NearByUser {
    void toast(String s);

    void setUserList(List<UserInfoBaseBean> list);
}
