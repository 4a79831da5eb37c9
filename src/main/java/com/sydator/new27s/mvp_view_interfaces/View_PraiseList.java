/*
 * A praise list of users shown a page at a time, with refresh and load-more callbacks and status
 * signals.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

import java.util.List;

public interface View_PraiseList {
    void setRefreshResult(List<UserInfoBaseBean> list, boolean hasNextPage);

    void setLoadMoreResult(List<UserInfoBaseBean> list, boolean hasNextPage);

    void toast(String s);
    void finishLoading();

}
