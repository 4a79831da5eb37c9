/*
 * A paged forum message list with refresh and load-more callbacks, plus results for posting and
 * deleting a message.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.ForumMessageBean;

import java.util.List;

public interface View_Forum_Message {
    void setRefreshResult(List<ForumMessageBean> list, boolean hasNextPage);

    void toast(String s);

    void finishLoading();

    void setLoadMoreResult(List<ForumMessageBean> list, boolean hasNextPage);

    void postSuccess(boolean b);

    void deleteSuccess();
}
