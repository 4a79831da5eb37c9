package com.sydator.new27s.mvp_model.bean;

/**
 * The user record. age and sex are boxed Integer and may be null (sex 0 male, 1 female); cityName
 * is "province city district" and stays empty until registration is done; a null or empty password
 * marks a first login.
 */
public class UserInfoBaseBean {
    private String userId;
    private String accessToken;
    private String userName;
    private String userHeadImg;
    private Integer age;
    private Integer sex;
    private String cityName;
    private String latitude;
    private String longitude;
    private String userSign;
    private String password;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getPassword() {
        return password;
    }
}
