/*
 * Like HttpCallBack, plus onShow; success gives an Object, failure a String.
 */
package com.sydator.new27s.interfaces;

/**
 * HTTP callBack  返回单个实体JavaBean
 */
public interface MyHttpCallBack {
    void onSuccess(Object obj);
    void onFail(String error);
    void onShow();
}
