/*
 * Filled by YesListPresenter with one unpaged user list; finishLoading follows success and failure
 * alike.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.UserAndMeetingUserBean;

import java.util.List;

public interface View_YesList {
    void setRefreshResult(List<UserAndMeetingUserBean> usersList);

    void toast(String s);

    void finishLoading();
}
