/*
 * Callback that receives the text once input is complete.
 */
package com.sydator.new27s.interfaces;

// 输入法输入完成回调
public interface InputCallBack {
    void onInputComplete(String text);
}
