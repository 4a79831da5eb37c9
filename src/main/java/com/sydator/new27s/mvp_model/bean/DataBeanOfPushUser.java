package com.sydator.new27s.mvp_model.bean;

/**
 * Page of recommended users, kept under the name simple rather than info.
 */
public class DataBeanOfPushUser {
    private InfoBeanOfUser simple;

    public InfoBeanOfUser getSimple() {
        return simple;
    }
}
