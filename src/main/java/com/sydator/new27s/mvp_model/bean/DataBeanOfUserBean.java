/*
 * Wraps one UserInfoBaseBean, which stays null until setUser stores a reference to it.
 */
package com.sydator.new27s.mvp_model.bean;

public class DataBeanOfUserBean {
    private UserInfoBaseBean user;

    public UserInfoBaseBean getUser() {
        return user;
    }

    public void setUser(UserInfoBaseBean user) {
        this.user = user;
    }
}
