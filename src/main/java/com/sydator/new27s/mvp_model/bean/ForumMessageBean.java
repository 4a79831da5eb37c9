/*
 * Holds one comment under a post with its poster's id, name and image; each getter and setter
 * passes its field through unchanged, with no checks.
 */
package com.sydator.new27s.mvp_model.bean;

/**
 * One comment under a post. The text is kept EmojiUtil-encoded; createTime is a String.
 */
public class ForumMessageBean {
    /**
     * Boxed record number, null until set, so unboxing it throws.
     */
    private Integer id;
    private String trendsId;
    private String userId;
    private String userName;
    private String userImg;
    private String messageText;
    private String createTime;

    public Integer getId() {
        return id;
    }

    /**
     * trendsId, the post the comment belongs to, can be set but has no getter here.
     */
    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getCreateTime() {
        return createTime;
    }
}
