/*
 * A screen holding two paged lists: strangers as UserAndRelationPostBean and users as
 * UserInfoBaseBean, each with its own refresh and load-more callbacks. Both lists share
 * finishLoading and toast.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.UserAndRelationPostBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

import java.util.List;

public interface View_FriendsAndStrangers {
    void setStrangerRefresh(List<UserAndRelationPostBean> list, boolean hasNextPage);

    void setStrangerLoadmore(List<UserAndRelationPostBean> list, boolean hasNextPage);


    /**
     * This pair serves the UserInfoBaseBean list, apart from the stranger pair above.
     */
    void setRefreshResult(List<UserInfoBaseBean> list, boolean hasNextPage);

    void setLoadMoreResult(List<UserInfoBaseBean> list, boolean hasNextPage);


    void finishLoading();


    void toast(String s);
}
