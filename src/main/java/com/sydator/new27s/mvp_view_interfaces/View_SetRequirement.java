/*
 * A requirement setting screen told whether posting succeeded, with toast messages.
 */
package com.sydator.new27s.mvp_view_interfaces;

public interface View_SetRequirement {
    void postSuccess();
    void postFail();

    void toast(String s);
}
