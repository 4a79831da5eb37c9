/*
 * Mutable record of one notification: an id, related ids, text, media paths, two timestamps kept
 * as text, four reserve strings, and numbered ios and android strings. Each field has a plain
 * getter and setter with no validation, and every field starts null. toString is the only method
 * with logic. It joins every field into a single line of the form NotifyBusiness{id=...,
 * notifyId='...', ...}.
 */
package com.sydator.new27s.mvp_model.bean;

public class NotifyBusiness {
    /**
     * Long, while the other beans in this package use Integer ids; it is null until setId runs.
     */
    private Long id;
    private String notifyId;//趋势 问题  会议 评论 回复 b不同点的id
    private String userId;//b拥有者的id
    private String notifyUserId;//趋势 问题  会议是发起人的id
    private String notifyText;//通知消息
    /**
     * notifyType and notifyRead are boxed Integer with no allowed values defined here, so any
     * number or null is accepted, and unboxing a null one throws.
     */
    private Integer notifyType;//通知类型
    private Integer notifyRead;//阅读标记
    private String pushComId;//趋势id 问题id 会议id 用户id
    private String pushName;//趋势名称，问题名称，会议名称，用户名字，
    private String pushText;//趋势描述，问题描述，会议描述
    private String pushImg;//图片，头像，
    private String pushVedio;//视频
    private String pshuFirst;//第一张图片
    /**
     * createTime and uptateTime are strings, so no date parsing or ordering check is done between
     * them.
     */
    private String createTime;//创建时间
    private String uptateTime;//更新时间
    /**
     * The four reserve fields are given no format or meaning by the bean; they are read only
     * through their own accessors and toString.
     */
    private String reserveA;//备用字段
    private String reserveB;//备用字段
    private String reserveC;//备用字段
    private String reserveD;//备用字段
    /**
     * The five ios and six android fields are independent strings; the bean reads them only
     * through their own accessors and toString.
     */
    private String iosOne;
    private String iosTwo;
    private String iosThree;
    private String iosFour;
    private String iosFive;
    private String androidOne;
    private String androidTwo;
    /**
     * The accessor names match these field names exactly: getAndroisThree through getAndroisSix,
     * alongside getAndroidOne and getAndroidTwo.
     */
    private String androisThree;
    private String androisFour;
    private String androisFive;
    private String androisSix;

    /**
     * Returns the boxed id. Two ids should be compared with equals, since == on Long compares
     * references once values fall outside the small cached range.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNotifyUserId() {
        return notifyUserId;
    }

    public void setNotifyUserId(String notifyUserId) {
        this.notifyUserId = notifyUserId;
    }

    public String getNotifyText() {
        return notifyText;
    }

    public void setNotifyText(String notifyText) {
        this.notifyText = notifyText;
    }

    public Integer getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(Integer notifyType) {
        this.notifyType = notifyType;
    }

    public Integer getNotifyRead() {
        return notifyRead;
    }

    public void setNotifyRead(Integer notifyRead) {
        this.notifyRead = notifyRead;
    }

    public String getPushComId() {
        return pushComId;
    }

    public void setPushComId(String pushComId) {
        this.pushComId = pushComId;
    }

    public String getPushName() {
        return pushName;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    public String getPushText() {
        return pushText;
    }

    public void setPushText(String pushText) {
        this.pushText = pushText;
    }

    public String getPushImg() {
        return pushImg;
    }

    public void setPushImg(String pushImg) {
        this.pushImg = pushImg;
    }

    public String getPushVedio() {
        return pushVedio;
    }

    public void setPushVedio(String pushVedio) {
        this.pushVedio = pushVedio;
    }

    public String getPshuFirst() {
        return pshuFirst;
    }

    public void setPshuFirst(String pshuFirst) {
        this.pshuFirst = pshuFirst;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The accessors are named after the field uptateTime, so callers use getUptateTime and
     * setUptateTime.
     */
    public String getUptateTime() {
        return uptateTime;
    }

    public void setUptateTime(String uptateTime) {
        this.uptateTime = uptateTime;
    }

    public String getReserveA() {
        return reserveA;
    }

    public void setReserveA(String reserveA) {
        this.reserveA = reserveA;
    }

    public String getReserveB() {
        return reserveB;
    }

    public void setReserveB(String reserveB) {
        this.reserveB = reserveB;
    }

    public String getReserveC() {
        return reserveC;
    }

    public void setReserveC(String reserveC) {
        this.reserveC = reserveC;
    }

    public String getReserveD() {
        return reserveD;
    }

    public void setReserveD(String reserveD) {
        this.reserveD = reserveD;
    }

    public String getIosOne() {
        return iosOne;
    }

    public void setIosOne(String iosOne) {
        this.iosOne = iosOne;
    }

    public String getIosTwo() {
        return iosTwo;
    }

    public void setIosTwo(String iosTwo) {
        this.iosTwo = iosTwo;
    }

    public String getIosThree() {
        return iosThree;
    }

    public void setIosThree(String iosThree) {
        this.iosThree = iosThree;
    }

    public String getIosFour() {
        return iosFour;
    }

    public void setIosFour(String iosFour) {
        this.iosFour = iosFour;
    }

    public String getIosFive() {
        return iosFive;
    }

    public void setIosFive(String iosFive) {
        this.iosFive = iosFive;
    }

    public String getAndroidOne() {
        return androidOne;
    }

    public void setAndroidOne(String androidOne) {
        this.androidOne = androidOne;
    }

    public String getAndroidTwo() {
        return androidTwo;
    }

    public void setAndroidTwo(String androidTwo) {
        this.androidTwo = androidTwo;
    }

    public String getAndroisThree() {
        return androisThree;
    }

    public void setAndroisThree(String androisThree) {
        this.androisThree = androisThree;
    }

    public String getAndroisFour() {
        return androisFour;
    }

    public void setAndroisFour(String androisFour) {
        this.androisFour = androisFour;
    }

    public String getAndroisFive() {
        return androisFive;
    }

    public void setAndroisFive(String androisFive) {
        this.androisFive = androisFive;
    }

    public String getAndroisSix() {
        return androisSix;
    }

    public void setAndroisSix(String androisSix) {
        this.androisSix = androisSix;
    }

    /**
     * Builds the text by plain concatenation in field declaration order, so a new field appears
     * here only if it is added to this expression by hand.
     */
    @Override
    public String toString() {
        // Numbers and the two time strings print bare, while the other strings are wrapped in
        // single quotes. A null prints as the word null, so a null notifyId gives notifyId='null'
        // and a null createTime gives createTime=null. An empty notifyId prints as notifyId='',
        // which keeps it distinguishable from null.
        return "NotifyBusiness{" + "id=" + id + ", notifyId='" + notifyId + '\'' + ", userId='" + userId + '\'' + ", notifyUserId='" + notifyUserId + '\'' + ", notifyText='" + notifyText + '\'' + ", notifyType=" + notifyType + ", notifyRead=" + notifyRead + ", pushComId='" + pushComId + '\'' + ", pushName='" + pushName + '\'' + ", pushText='" + pushText + '\'' + ", pushImg='" + pushImg + '\'' + ", pushVedio='" + pushVedio + '\'' + ", pshuFirst='" + pshuFirst + '\'' + ", createTime=" + createTime + ", uptateTime=" + uptateTime + ", reserveA='" + reserveA + '\'' + ", reserveB='" + reserveB + '\'' + ", reserveC='" + reserveC + '\'' + ", reserveD='" + reserveD + '\'' + ", iosOne='" + iosOne + '\'' + ", iosTwo='" + iosTwo + '\'' + ", iosThree='" + iosThree + '\'' + ", iosFour='" + iosFour + '\'' + ", iosFive='" + iosFive + '\'' + ", androidOne='" + androidOne + '\'' + ", androidTwo='" + androidTwo + '\'' + ", androisThree='" + androisThree + '\'' + ", androisFour='" + androisFour + '\'' + ", androisFive='" + androisFive + '\'' + ", androisSix='" + androisSix + '\'' + '}';
    }
}
