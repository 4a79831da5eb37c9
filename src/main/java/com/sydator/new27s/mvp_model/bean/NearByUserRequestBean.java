/*
 * Carries the filter a caller fills in before asking for nearby users; each setter stores its
 * value as given, and no field has a getter.
 */
package com.sydator.new27s.mvp_model.bean;

/**
 * Filter for the nearby users: radius in metres and coordinates are text, sex 0 male, 1 female,
 * 2 everyone.
 */
public class NearByUserRequestBean {
    private String userId;
    private String radius;
    /**
     * Boxed, so a filter left unset stays null rather than 0, which would mean male.
     */
    private Integer sex;
    private Integer ageMin;
    private Integer ageMax;
    private String cityName;
    private String latitude;
    private String longitude;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * ageMin and ageMax are boxed and unchecked: nothing keeps ageMin at or below ageMax.
     */
    public void setAgeMin(Integer ageMin) {
        this.ageMin = ageMin;
    }

    public void setAgeMax(Integer ageMax) {
        this.ageMax = ageMax;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
