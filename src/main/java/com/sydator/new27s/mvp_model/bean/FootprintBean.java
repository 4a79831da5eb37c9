/*
 * Mutable record of one footprint entry: ids, text, the first picture path, a creation time kept
 * as text, and two Integer markers. Each field has a plain getter and setter with no validation,
 * and every field starts null, the Integer ones too. Unboxing getId, getIsFoot or getIsPraise into
 * an int without a null check throws a NullPointerException. For example, a missing isPraise read
 * as an int fails instead of giving zero.
 */
package com.sydator.new27s.mvp_model.bean;

public class FootprintBean {

    private Integer id;
    private String userId;
    private String footprintId;
    private String footprintText;
    private String picFirstPath;
    private Integer isFoot;
    private String createTime;
    private Integer isPraise;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFootprintId() {
        return footprintId;
    }

    public void setFootprintId(String footprintId) {
        this.footprintId = footprintId;
    }

    public String getFootprintText() {
        return footprintText;
    }

    public void setFootprintText(String footprintText) {
        this.footprintText = footprintText;
    }

    public String getPicFirstPath() {
        return picFirstPath;
    }

    public void setPicFirstPath(String picFirstPath) {
        this.picFirstPath = picFirstPath;
    }

    public Integer getIsFoot() {
        return isFoot;
    }

    public void setIsFoot(Integer isFoot) {
        this.isFoot = isFoot;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Integer isPraise) {
        this.isPraise = isPraise;
    }

}
