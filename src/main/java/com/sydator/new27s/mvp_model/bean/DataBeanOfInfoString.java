package com.sydator.new27s.mvp_model.bean;

/**
 * Wrapper for one text value under the name info, such as an upload or chat token.
 */
public class DataBeanOfInfoString {
    private String info;

    public String getInfo() {
        return info;
    }
}
