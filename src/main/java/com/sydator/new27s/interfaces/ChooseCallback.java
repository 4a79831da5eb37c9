/*
 * Single-method callback that reports the chosen number as an int.
 */
package com.sydator.new27s.interfaces;

public interface ChooseCallback {
    void onChoose(int choseNum);
}
