package com.sydator.new27s.interfaces;

/**
 * Http CallBack 分页返回的数据
 */
public interface HttpPageCallBack {
    /**
     * hasNextPage tells the caller whether further pages can be asked for.
     */
    void onSuccess(Object obj,boolean hasNextPage);
    void onFail(String error);
}
