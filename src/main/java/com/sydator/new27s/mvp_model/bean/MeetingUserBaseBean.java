package com.sydator.new27s.mvp_model.bean;

/**
 * One YES given by userId to the note of toUserId's post. createTime is a String.
 */
public class MeetingUserBaseBean {
    private String userId;
    private String toUserId;
    private String trendsId;
    private String createTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

    public String getCreateTime() {
        return createTime;
    }
}
