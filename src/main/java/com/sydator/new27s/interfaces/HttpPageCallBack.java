package com.sydator.new27s.interfaces;

/**
 * Http CallBack 分页返回的数据
 */
public interface HttpPageCallBack {
    /**
     * isLastPage tells the caller to stop asking for further pages.
     */
    void onSuccess(Object obj,boolean isLastPage);
    void onFail(String error);
}
