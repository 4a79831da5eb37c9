/*
 * Groups one ForumBaseBean info and one UserInfoBaseBean user with two int counters, count and
 * praiseNum. The counters default to zero and both references to null. The setters keep the
 * objects as given, with no copy or check.
 */
package com.sydator.new27s.mvp_model.bean;

public class DataBeanOfForumDetail {
    private int count;
    private ForumBaseBean info;
    private int praiseNum;
    private UserInfoBaseBean user;


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public UserInfoBaseBean getUser() {
        return user;
    }

    public void setUser(UserInfoBaseBean user) {
        this.user = user;
    }

    public ForumBaseBean getInfo() {
        return info;
    }

    public void setInfo(ForumBaseBean info) {
        this.info = info;
    }
}
