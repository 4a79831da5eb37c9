package com.sydator.new27s.mvp_model.bean;

/**
 * Request body of the new nearby users query: who asks and where they are; coordinates are text.
 */
public class SetUpUserDTO {
    private String userId;
    private String latitude;
    private String longitude;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
