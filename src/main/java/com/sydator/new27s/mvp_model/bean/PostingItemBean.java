/*
 * Mutable holder for one item being posted: a forum id, a local image path, a media type, a tag
 * type and text, and two flags. Each field has a plain getter and setter with no validation.
 */
package com.sydator.new27s.mvp_model.bean;

public class PostingItemBean {
    private Integer forumId;//话题id

    private String imageUrl;//本地地址

    /**
     * Boxed, so this stays null until it is set, while tagType below is a primitive int that
     * starts at 0.
     */
    private Integer mediaType;//类型

    private int tagType;//标签类型

    private boolean isFirst;//话题是否第一次显示

    private String tagText;// 展示文字

    /**
     * It only changes through setPosting.
     */
    private boolean isPosting;


    public Integer getForumId() {
        return forumId;
    }

    public void setForumId(Integer forumId) {
        this.forumId = forumId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    /**
     * The getter and setter follow the boolean bean pattern isFirst/setFirst, so bean tools see
     * the property as first.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public boolean isPosting() {
        return isPosting;
    }

    public void setPosting(boolean posting) {
        isPosting = posting;
    }
}
