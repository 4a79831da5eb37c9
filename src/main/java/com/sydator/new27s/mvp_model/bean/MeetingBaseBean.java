package com.sydator.new27s.mvp_model.bean;

/**
 * The time-limited note attached to a post. startTime and endTime are epoch milliseconds as
 * decimal text.
 */
public class MeetingBaseBean {
    private Integer id;
    private String userId;
    private String trendsId;
    private String text;
    private String startTime;
    private String endTime;

    public Integer getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
