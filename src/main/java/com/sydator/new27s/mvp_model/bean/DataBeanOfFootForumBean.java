/*
 * Pairs an int code, zero by default, with one ForumBaseBean text. The text stays null until
 * setText stores a reference to it.
 */
package com.sydator.new27s.mvp_model.bean;

public class DataBeanOfFootForumBean {
    private int code;
    private ForumBaseBean text;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ForumBaseBean getText() {
        return text;
    }

    public void setText(ForumBaseBean text) {
        this.text = text;
    }
}
