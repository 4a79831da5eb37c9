package com.sydator.new27s.mvp_model.bean;

/**
 * A city shown on the city pages. id is the record number, cityId the caller's own code for it.
 * equals is not overridden, so two cities with the same name stay apart in a list.
 */
public class CityBean {
    private Integer id;
    private String cityId;
    private String cityName;
    private String cityImg;
    private String cityUserNum;

    public Integer getId() {
        return id;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityImg() {
        return cityImg;
    }

    public void setCityImg(String cityImg) {
        this.cityImg = cityImg;
    }

    public String getCityUserNum() {
        return cityUserNum;
    }

    public void setCityUserNum(String cityUserNum) {
        this.cityUserNum = cityUserNum;
    }
}
