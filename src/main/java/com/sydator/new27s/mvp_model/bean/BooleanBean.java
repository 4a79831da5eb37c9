/*
 * Wraps one mutable boolean. The constructor gives its first value, and isSelected and setSelected
 * read or replace it later.
 */
package com.sydator.new27s.mvp_model.bean;

public class BooleanBean {
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public BooleanBean(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
