/*
 * Result callback: onSuccess carries the parsed object, onFail an error string.
 */
package com.sydator.new27s.interfaces;

/**
 * HTTP callBack  返回单个实体JavaBean
 */
public interface HttpCallBack {
    void onSuccess(Object obj);
    void onFail(String error);
}
