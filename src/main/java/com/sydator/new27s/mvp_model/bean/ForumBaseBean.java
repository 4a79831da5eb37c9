/*
 * Mutable record of one forum post: ids, two sets of location text, content and label strings, up
 * to nine picture paths, a video path with its picture path, a creation time, and several numeric
 * and string markers. Every field has one getter and one setter that store or return the value
 * unchanged, with no validation, defaults or cross-field rules. All fields start null, including
 * the boxed Integer and Long ones, so callers must null-check before unboxing. The same class is
 * the element type of HomePageBean's lists and the payload held by DataBeanOfForumDetail and
 * DataBeanOfFootForumBean.
 */
package com.sydator.new27s.mvp_model.bean;

public class ForumBaseBean {
    /**
     * Boxed Integer, so an unset id is null rather than zero, and assigning it to an int without a
     * check throws.
     */
    private Integer id;
    private String trendsId;
    private String userId;
    /**
     * userLongitude, userLatitude and userAddress form one set of location text, and the true
     * fields below form a second set. The bean never compares the two sets or derives or copies
     * one from the other.
     */
    private String userLongitude;
    private String userLatitude;
    private String userAddress;
    private String trueLongitude;
    private String trueLatitude;
    private String trueAddress;
    /**
     * wheFirstIssue and dependentIssueId are stored independently; nothing here checks that one is
     * set only together with a particular value of the other.
     */
    private Integer wheFirstIssue;
    private String dependentIssueId;
    private String issueContent;
    private String issueLabel;
    /**
     * issueType is a boxed Integer with no allowed range, so any number or null is accepted.
     */
    private Integer issueType;
    private String issueUnifyContent;
    private Integer supplementUser;
    private Integer supplementPraise;
    /**
     * Nine picture paths are held as separate fields rather than an array, so code that walks them
     * must call each getter in turn and skip nulls. FootprintMainBean has only six of these
     * fields.
     */
    private String picFirstPath;
    private String picSecondPath;
    private String picThirdPath;
    private String picFourthPath;
    private String picFifthPath;
    private String picSixthPath;
    private String picSeventhPath;
    private String picEighthPath;
    private String picNinthPath;
    private String videoPath;//视频路径
    private String videoPicPath;//视频图片路径
    private String createTime;
    /**
     * isFootprint is a String, not a boolean, so a test on it compares text, and an unset value is
     * null rather than false.
     */
    private String isFootprint;


    /**
     * The only Long field here; adding it to a long total or unboxing it throws while it is still
     * null.
     */
    private Long praiseQuantity;
    private Integer trendsType;
    private Integer stockpileType;
    /**
     * Also a String, with the same null-versus-text handling as isFootprint.
     */
    private String isHongdian;

    public String getIsHongdian() {
        return isHongdian;
    }

    public void setIsHongdian(String isHongdian) {
        this.isHongdian = isHongdian;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getTrueLongitude() {
        return trueLongitude;
    }

    public void setTrueLongitude(String trueLongitude) {
        this.trueLongitude = trueLongitude;
    }

    public String getTrueLatitude() {
        return trueLatitude;
    }

    public void setTrueLatitude(String trueLatitude) {
        this.trueLatitude = trueLatitude;
    }

    public String getTrueAddress() {
        return trueAddress;
    }

    public void setTrueAddress(String trueAddress) {
        this.trueAddress = trueAddress;
    }

    public Integer getWheFirstIssue() {
        return wheFirstIssue;
    }

    public void setWheFirstIssue(Integer wheFirstIssue) {
        this.wheFirstIssue = wheFirstIssue;
    }

    public String getDependentIssueId() {
        return dependentIssueId;
    }

    public void setDependentIssueId(String dependentIssueId) {
        this.dependentIssueId = dependentIssueId;
    }

    public String getIssueContent() {
        return issueContent;
    }

    public void setIssueContent(String issueContent) {
        this.issueContent = issueContent;
    }

    public String getIssueLabel() {
        return issueLabel;
    }

    public void setIssueLabel(String issueLabel) {
        this.issueLabel = issueLabel;
    }

    public Integer getIssueType() {
        return issueType;
    }

    public void setIssueType(Integer issueType) {
        this.issueType = issueType;
    }

    public String getIssueUnifyContent() {
        return issueUnifyContent;
    }

    public void setIssueUnifyContent(String issueUnifyContent) {
        this.issueUnifyContent = issueUnifyContent;
    }

    /**
     * Returns the stored Long as is, null until setPraiseQuantity runs; the bean does no counting
     * of its own.
     */
    public Long getPraiseQuantity() {
        return praiseQuantity;
    }

    public void setPraiseQuantity(Long praiseQuantity) {
        this.praiseQuantity = praiseQuantity;
    }

    public Integer getTrendsType() {
        return trendsType;
    }

    public void setTrendsType(Integer trendsType) {
        this.trendsType = trendsType;
    }

    /**
     * supplementUser and supplementPraise are Integer, unlike the Long praiseQuantity, so a caller
     * combining them must widen and null-check each one.
     */
    public Integer getSupplementUser() {
        return supplementUser;
    }

    public void setSupplementUser(Integer supplementUser) {
        this.supplementUser = supplementUser;
    }

    public Integer getSupplementPraise() {
        return supplementPraise;
    }

    public void setSupplementPraise(Integer supplementPraise) {
        this.supplementPraise = supplementPraise;
    }

    public Integer getStockpileType() {
        return stockpileType;
    }

    public void setStockpileType(Integer stockpileType) {
        this.stockpileType = stockpileType;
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

    public String getPicSeventhPath() {
        return picSeventhPath;
    }

    public void setPicSeventhPath(String picSeventhPath) {
        this.picSeventhPath = picSeventhPath;
    }

    public String getPicEighthPath() {
        return picEighthPath;
    }

    public void setPicEighthPath(String picEighthPath) {
        this.picEighthPath = picEighthPath;
    }

    public String getPicNinthPath() {
        return picNinthPath;
    }

    public void setPicNinthPath(String picNinthPath) {
        this.picNinthPath = picNinthPath;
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
     * Returns the creation time as stored text, with no parsing or format check.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsFootprint() {
        return isFootprint;
    }

    public void setIsFootprint(String isFootprint) {
        this.isFootprint = isFootprint;
    }
}
