/*
 * Holds three lists of UserBean in separate fields, each with a getter and setter. Lists are
 * stored and returned as given, with no copy and no null check.
 */
package com.sydator.new27s.mvp_model.bean;

import java.util.List;

public class PushNearBean {
    /**
     * These fields are package-private, so code in the same package can reach the lists without
     * the accessors.
     */
    List<UserBean> userByRand;//随机显示附近的人
    List<UserBean> userPushByRand;//随机推荐动态
    List<UserBean> userList;//全部用户

    public List<UserBean> getUserByRand() {
        return userByRand;
    }

    public void setUserByRand(List<UserBean> userByRand) {
        this.userByRand = userByRand;
    }

    public List<UserBean> getUserPushByRand() {
        return userPushByRand;
    }

    public void setUserPushByRand(List<UserBean> userPushByRand) {
        this.userPushByRand = userPushByRand;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }
}
