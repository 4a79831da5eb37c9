/*
 * Pairs a UserInfoBaseBean with a FootprintBean in one object so both travel together. The two
 * references are set and read independently, and either may be null.
 */
package com.sydator.new27s.mvp_model.bean;

public class UserAndFootprinBean {
    private UserInfoBaseBean user;// 新的足迹所属到的人
    private FootprintBean footprintBean;// 足迹对象

    public UserInfoBaseBean getUser() {
        return user;
    }

    public void setUser(UserInfoBaseBean user) {
        this.user = user;
    }

    public FootprintBean getFootprintBean() {
        return footprintBean;
    }

    public void setFootprintBean(FootprintBean footprintBean) {
        this.footprintBean = footprintBean;
    }
}
