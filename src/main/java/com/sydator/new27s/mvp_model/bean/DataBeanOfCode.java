package com.sydator.new27s.mvp_model.bean;

/**
 * Wrapper for one status code. Boxed Integer, so a missing code is null and unboxing it throws.
 */
public class DataBeanOfCode {
    private Integer code;

    public Integer getCode() {
        return code;
    }
}
