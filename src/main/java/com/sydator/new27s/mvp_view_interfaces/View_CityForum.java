/*
 * A screen showing pages of forums, filled through separate refresh and load-more callbacks that
 * each carry a nextPage flag, with finishLoading and toast for status.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.ForumBaseBean;

import java.util.List;

public interface View_CityForum {
    void setRefresh(List<ForumBaseBean> list, boolean nextPage);

    void setLoadMore(List<ForumBaseBean> list, boolean nextPage);

    void finishLoading();
    void toast(String hint);
}
