/*
 * Extends the user record with fields from one of that user's posts, so a single list element
 * carries both the poster and the post preview; getters and setters pass the boxed values through
 * unchanged.
 */
package com.sydator.new27s.mvp_model.bean;

/**
 * A user together with one of their posts, for the near pages. The post fields are boxed and may
 * be null; ids is the post's id.
 */
public class UserBean extends UserInfoBaseBean {
    /**
     * Kept apart from the inherited userId; boxed, so it reads null when no post rides along.
     */
    private Integer ids;
    private String issue;
    /**
     * issueType, wheFirstIssue and stockpileType are boxed codes whose values come from the
     * sender; unboxing a null one as int throws.
     */
    private Integer issueType;
    private Integer wheFirstIssue;
    private Integer stockpileType;
    private String picFirstPath;
    private String videoPicPath;

    public Integer getIds() {
        return ids;
    }

    public void setIds(Integer ids) {
        this.ids = ids;
    }

    /**
     * issue has a getter only, so it is filled in only when the object is read from a reply.
     */
    public String getIssue() {
        return issue;
    }

    public Integer getIssueType() {
        return issueType;
    }

    public void setIssueType(Integer issueType) {
        this.issueType = issueType;
    }

    public Integer getWheFirstIssue() {
        return wheFirstIssue;
    }

    public void setWheFirstIssue(Integer wheFirstIssue) {
        this.wheFirstIssue = wheFirstIssue;
    }

    public Integer getStockpileType() {
        return stockpileType;
    }

    public void setStockpileType(Integer stockpileType) {
        this.stockpileType = stockpileType;
    }

    /**
     * picFirstPath and videoPicPath are preview image paths; either may be null.
     */
    public String getPicFirstPath() {
        return picFirstPath;
    }

    public void setPicFirstPath(String picFirstPath) {
        this.picFirstPath = picFirstPath;
    }

    public String getVideoPicPath() {
        return videoPicPath;
    }

    public void setVideoPicPath(String videoPicPath) {
        this.videoPicPath = videoPicPath;
    }
}
