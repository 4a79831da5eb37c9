/*
 * Receives the tags to show on a tag-choosing screen.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.TagBaseBean;

import java.util.List;

public interface View_ChooseTag {
    public void setTagList(List<TagBaseBean> tagList);
}
