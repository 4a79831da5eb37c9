package com.sydator.new27s.mvp_model.bean;

/**
 * A praise of a post: praiseId is the post's trendsId, type is "0".
 */
public class PraiseDto {
    private String praiseId;
    private String toUserId;
    private String type;
    private String userId;

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
