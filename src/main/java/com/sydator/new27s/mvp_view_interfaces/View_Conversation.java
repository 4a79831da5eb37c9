/*
 * A conversation screen that receives the other user's profile, a list of forums, and toast
 * messages.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

import java.util.List;

public interface View_Conversation {
    void setUserInfo(UserInfoBaseBean userInfoBaseBean);

    void setForumList(List<ForumBaseBean> list);
    void toast(String s);

}
