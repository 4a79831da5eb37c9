/*
 * Pairs a user record with a RelationSendBean in one object. The two fields are independent
 * references, set and read through plain accessors, and either may be left null.
 */
package com.sydator.new27s.mvp_model.bean;

public class UserAndRelationPostBean {
    private UserInfoBaseBean userInfoBaseBean;//用户
    private RelationSendBean relationSendBean;//邀请关系

    public RelationSendBean getRelationSendBean() {
        return relationSendBean;
    }

    public void setRelationSendBean(RelationSendBean relationSendBean) {
        this.relationSendBean = relationSendBean;
    }

    public UserInfoBaseBean getUserInfoBaseBean() {
        return userInfoBaseBean;
    }

    public void setUserInfoBaseBean(UserInfoBaseBean userInfoBaseBean) {
        this.userInfoBaseBean = userInfoBaseBean;
    }
}
