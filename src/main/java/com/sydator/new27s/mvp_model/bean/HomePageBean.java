/*
 * Holds four lists of ForumBaseBean for one home page response, each with its own getter and
 * setter. The fields have package access rather than private, so classes in this package can read
 * or replace them without going through the accessors. Every list starts null and is stored by
 * reference without a copy. A caller must null-check before iterating, and changes made to a list
 * show through its getter.
 */
package com.sydator.new27s.mvp_model.bean;

import java.util.List;

public class HomePageBean {
    List<ForumBaseBean> trendsDetailsRand;
    List<ForumBaseBean> trendsDetailsSupplement;
    List<ForumBaseBean> trendsDetailsBy200;
    List<ForumBaseBean> trendsDetailsByFour;

    public List<ForumBaseBean> getTrendsDetailsRand() {
        return trendsDetailsRand;
    }

    public void setTrendsDetailsRand(List<ForumBaseBean> trendsDetailsRand) {
        this.trendsDetailsRand = trendsDetailsRand;
    }

    public List<ForumBaseBean> getTrendsDetailsSupplement() {
        return trendsDetailsSupplement;

    }

    public void setTrendsDetailsSupplement(List<ForumBaseBean> trendsDetailsSupplement) {
        this.trendsDetailsSupplement = trendsDetailsSupplement;
    }

    public List<ForumBaseBean> getTrendsDetailsBy200() {
        return trendsDetailsBy200;
    }

    public void setTrendsDetailsBy200(List<ForumBaseBean> trendsDetailsBy200) {
        this.trendsDetailsBy200 = trendsDetailsBy200;
    }

    public List<ForumBaseBean> getTrendsDetailsByFour() {
        return trendsDetailsByFour;
    }

    public void setTrendsDetailsByFour(List<ForumBaseBean> trendsDetailsByFour) {
        this.trendsDetailsByFour = trendsDetailsByFour;
    }
}
