/*
 * A main screen that receives paged forums, the user's posted forums, a user list, a push item to
 * show, and a token string.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.PushNearBean;
import com.sydator.new27s.mvp_model.bean.UserBean;

import java.util.List;

public interface View_MainActivity {
    void setForumsRefresh(List<ForumBaseBean> list, boolean hasNextPage);

    void setForumsLoadMore(List<ForumBaseBean> list, boolean hasNextPage);

    void toast(String s);

    void finishLoading();

    /**
     * Unpaged, unlike the refresh and load-more pair above.
     */
    void setPostedForum(List<ForumBaseBean> list);

    void setUserList(List<UserBean> list);

    void showpush(PushNearBean pushNearBean);

    /**
     * Receives the token string as a plain value.
     */
    void setRongToken(String token);
}
