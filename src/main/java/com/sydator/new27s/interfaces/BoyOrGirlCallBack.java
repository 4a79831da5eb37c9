/*
 * Callback with one method each for boys, girls, or all.
 */
package com.sydator.new27s.interfaces;

/**
 * 选择男生或女生回调
 */
public interface BoyOrGirlCallBack {
    void onBoy();
    void onGirl();

    void onAll();
}
