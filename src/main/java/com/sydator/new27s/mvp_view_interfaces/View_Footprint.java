/*
 * A footprint screen that takes forum-and-code data and a main footprint record. It shows paged
 * user footprint lists through refresh and load-more callbacks and reports whether creating a main
 * footprint succeeded.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.DataBeanOfFootForumBean;
import com.sydator.new27s.mvp_model.bean.FootprintMainBean;
import com.sydator.new27s.mvp_model.bean.UserAndFootprinBean;

import java.util.List;

public interface View_Footprint {
    void setForumAndCode(DataBeanOfFootForumBean dataBeanOfFootForumBean);

    void setFootprintMain(FootprintMainBean footprintMainBean);

    /**
     * hasNextPage is passed along with each page of results.
     */
    void setRefreshResult(List<UserAndFootprinBean> list, boolean hasNextPage);

    void finishLoading();

    void toast(String s);

    /**
     * The load-more counterpart of setRefreshResult, with the same hasNextPage flag.
     */
    void setLoadMoreResult(List<UserAndFootprinBean> list, boolean hasNextPage);

    /**
     * The boolean is the outcome of creating the main footprint.
     */
    void createFootprintMainResult(boolean b);
}
