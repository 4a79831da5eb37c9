/*
 * A forum detail screen that receives the forum, its author's profile, a related meeting and
 * counts, plus separate notices for the yes action and for deletions.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.MeetingBaseBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

public interface View_Forum_Detail {
    void setForumDetail(ForumBaseBean forumBeanDetail);
    /**
     * A boxed Boolean, so an implementation may receive null as well as true or false.
     */
    void setIfYes(Boolean ifYes);
    void toast(String s);
    void setUserInfo(UserInfoBaseBean userInfoBaseBean);

    void setMeeting(MeetingBaseBean meetingBaseBean);

    /**
     * Gets the praise count and the comment count together in one call.
     */
    void setNum(int praiseNum, int commentNum);

    void yesSuccess(String obj);

    void deleteSuccess();

    void deleteMeetingSuccess();
}
