package com.sydator.new27s.mvp_model.bean;

/**
 * A greeting or friend request from userId to toUserId. The text is EmojiUtil-encoded.
 */
public class RelationSendBean {
    private String userId;
    private String toUserId;
    private String text;
    private Integer type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
