/*
 * Bundles a UserInfoBaseBean with a MeetingUserBaseBean as one value. Each is held by reference
 * and exposed through its own getter and setter, with no check between them.
 */
package com.sydator.new27s.mvp_model.bean;

public class UserAndMeetingUserBean {
    private UserInfoBaseBean user;
    private MeetingUserBaseBean meetingUser;

    public UserInfoBaseBean getUser() {
        return user;
    }

    public void setUser(UserInfoBaseBean user) {
        this.user = user;
    }

    public MeetingUserBaseBean getMeetingUser() {
        return meetingUser;
    }

    public void setMeetingUser(MeetingUserBaseBean meetingUser) {
        this.meetingUser = meetingUser;
    }
}
