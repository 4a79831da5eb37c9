/*
 * Carries a position report a caller fills in through setters; nothing reads it back here, as no
 * field has a getter.
 */
package com.sydator.new27s.mvp_model.bean;

/**
 * A user's latest position; coordinates are text, type is "0".
 */
public class UserAmapBaseBean {
    private String userId;
    private String latitude;
    private String longitude;
    private String address;
    private String type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * address is free text, stored as given beside the coordinates.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }
}
