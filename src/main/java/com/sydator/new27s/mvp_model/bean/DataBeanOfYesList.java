/*
 * Carries two independent lists: MeetingUserBaseBean items in xMeeting and UserInfoBaseBean items
 * in users. Both start null and are kept by reference. Nothing here ties their sizes or order
 * together.
 */
package com.sydator.new27s.mvp_model.bean;

import java.util.List;

public class DataBeanOfYesList {
    private List<MeetingUserBaseBean> xMeeting;
    private List<UserInfoBaseBean> users;

    public List<MeetingUserBaseBean> getxMeeting() {
        return xMeeting;
    }

    public void setxMeeting(List<MeetingUserBaseBean> xMeeting) {
        this.xMeeting = xMeeting;
    }

    public List<UserInfoBaseBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfoBaseBean> users) {
        this.users = users;
    }
}
