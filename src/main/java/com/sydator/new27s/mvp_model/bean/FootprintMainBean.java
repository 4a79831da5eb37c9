/*
 * Mutable holder for a fuller footprint record: ids, text, location strings, up to six picture
 * paths, a video path with its picture path, and two Integer type codes. Each field has one getter
 * and one setter that store and return the value unchanged. There are no defaults and no
 * cross-field checks, so every field is null until set. The accessors appear in a different order
 * from the fields, which changes nothing at run time.
 */
package com.sydator.new27s.mvp_model.bean;

public class FootprintMainBean {

    private String createTime;
    private String footprintId;
    private String footprintName;
    private String footprintText;
    /**
     * Integer rather than int, so an unset id stays null instead of reading as zero, and unboxing
     * it without a check throws.
     */
    private Integer id;
    private Integer issueType;
    private String issueUnifyContent;
    /**
     * The six picture paths are separate fields, not a list. A seventh needs a new field plus its
     * own getter and setter, and code that gathers them must read each one and skip nulls.
     */
    private String picFifthPath;
    private String picFirstPath;
    private String picFourthPath;
    private String picSecondPath;
    private String picSixthPath;
    private String picThirdPath;
    private String trendsId;
    private Integer type;
    private String userId;
    /**
     * Latitude and longitude are kept as strings, so no numeric parsing or range check happens
     * here; a caller that needs numbers must parse them itself.
     */
    private String userLatitude;
    private String userLongitude;
    /**
     * videoPath and videoPicPath are set independently, and nothing requires one when the other is
     * present.
     */
    private String videoPath;
    private String videoPicPath;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFootprintId() {
        return footprintId;
    }

    public void setFootprintId(String footprintId) {
        this.footprintId = footprintId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

    public String getIssueUnifyContent() {
        return issueUnifyContent;
    }

    public void setIssueUnifyContent(String issueUnifyContent) {
        this.issueUnifyContent = issueUnifyContent;
    }

    public String getUserLongitude() {
        return userLongitude;
    }

    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }

    public String getUserLatitude() {
        return userLatitude;
    }

    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }

    public String getFootprintName() {
        return footprintName;
    }

    public void setFootprintName(String footprintName) {
        this.footprintName = footprintName;
    }

    public String getFootprintText() {
        return footprintText;
    }

    public void setFootprintText(String footprintText) {
        this.footprintText = footprintText;
    }

    /**
     * Returns null when no type was set; comparing the result with an int literal by == unboxes it
     * and throws in that case.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIssueType() {
        return issueType;
    }

    public void setIssueType(Integer issueType) {
        this.issueType = issueType;
    }

    public String getPicFirstPath() {
        return picFirstPath;
    }

    public void setPicFirstPath(String picFirstPath) {
        this.picFirstPath = picFirstPath;
    }

    public String getPicSecondPath() {
        return picSecondPath;
    }

    public void setPicSecondPath(String picSecondPath) {
        this.picSecondPath = picSecondPath;
    }

    public String getPicThirdPath() {
        return picThirdPath;
    }

    public void setPicThirdPath(String picThirdPath) {
        this.picThirdPath = picThirdPath;
    }

    public String getPicFourthPath() {
        return picFourthPath;
    }

    public void setPicFourthPath(String picFourthPath) {
        this.picFourthPath = picFourthPath;
    }

    public String getPicFifthPath() {
        return picFifthPath;
    }

    public void setPicFifthPath(String picFifthPath) {
        this.picFifthPath = picFifthPath;
    }

    public String getPicSixthPath() {
        return picSixthPath;
    }

    public void setPicSixthPath(String picSixthPath) {
        this.picSixthPath = picSixthPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPicPath() {
        return videoPicPath;
    }

    public void setVideoPicPath(String videoPicPath) {
        this.videoPicPath = videoPicPath;
    }

    /**
     * The creation time is plain text with no parsing, so sorting by it is string ordering unless
     * the caller converts it.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
