package com.sydator.new27s.mvp_model.bean;

/**
 * Wrapper for one counter. Boxed Integer, so a missing count is null and unboxing it throws.
 */
public class DataBeanOfCount {
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
