/*
 * Holds a list of TagBaseBean. setInfo keeps the caller's list itself rather than a copy, so later
 * changes to that list show through getInfo.
 */
package com.sydator.new27s.mvp_model.bean;

import java.util.List;

public class DataBeanOfTagList {
    private List<TagBaseBean> info;

    public List<TagBaseBean> getInfo() {
        return info;
    }

    public void setInfo(List<TagBaseBean> info) {
        this.info = info;
    }
}
