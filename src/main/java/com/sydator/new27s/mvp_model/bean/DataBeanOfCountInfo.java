package com.sydator.new27s.mvp_model.bean;

/**
 * Payload under info plus a total count; only info is read.
 */
public class DataBeanOfCountInfo<T> {
    private Integer count;
    private T info;

    public T getInfo() {
        return info;
    }
}
