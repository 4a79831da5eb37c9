/*
 * Wraps one MeetingBaseBean in the field xMeeting, which is null until setxMeeting assigns it.
 */
package com.sydator.new27s.mvp_model.bean;

public class DataBeanOfMeeting {
    private MeetingBaseBean xMeeting;

    public MeetingBaseBean getxMeeting() {
        return xMeeting;
    }

    public void setxMeeting(MeetingBaseBean xMeeting) {
        this.xMeeting = xMeeting;
    }
}
