/*
 * A forum posting screen with start, success and failure signals, plus a use count passed to
 * setTimes.
 */
package com.sydator.new27s.mvp_view_interfaces;

public interface View_PostForum {
    void postSuccess();

    void postFail();

    void toast(String s);

    void setTimes(int useTimes);

    void postStart();
}
