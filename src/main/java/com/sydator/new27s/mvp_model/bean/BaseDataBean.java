package com.sydator.new27s.mvp_model.bean;

/**
 * Envelope of every reply: a result code, a message and the payload. Which result codes mean
 * success differs per call (10000 mostly, 88888 for the SMS code), so each caller checks it.
 */
public class BaseDataBean<T> {
    private int result;
    private String msg;
    private T data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
