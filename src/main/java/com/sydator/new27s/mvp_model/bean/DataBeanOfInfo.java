package com.sydator.new27s.mvp_model.bean;

/**
 * Wrapper holding one payload under the name info; null until set.
 */
public class DataBeanOfInfo<T> {
    private T info;

    public T getInfo() {
        return info;
    }
}
