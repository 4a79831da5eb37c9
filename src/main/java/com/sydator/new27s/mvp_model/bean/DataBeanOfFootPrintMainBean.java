/*
 * Wraps a single FootprintMainBean named text, which is null until setText stores it.
 */
package com.sydator.new27s.mvp_model.bean;

public class DataBeanOfFootPrintMainBean {
    private FootprintMainBean text;

    public FootprintMainBean getText() {
        return text;
    }

    public void setText(FootprintMainBean text) {
        this.text = text;
    }
}
