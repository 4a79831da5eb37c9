/*
 * A screen with two independent paged lists, users and cities, each filled through refresh and
 * load-more callbacks. setPushUser places one user at a given list position.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.CityBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

import java.util.List;

public interface View_UserAndCity {
    void setUserListRefresh(List<UserInfoBaseBean> list, boolean hasNextPage);

    void setUserListLoadMore(List<UserInfoBaseBean> list, boolean hasNextPage);

    void setCityListRefresh(List<CityBean> list, boolean hasNextPage);

    void setCityListLoadMore(List<CityBean> list, boolean hasNextPage);

    void toast(String s);

    /**
     * position is an index into the displayed list.
     */
    void setPushUser(UserInfoBaseBean userInfoBaseBean, int position);
}
