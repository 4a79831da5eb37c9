/*
 * A footprint posting screen signalled at the start of a post, on success and on failure, with
 * toast messages.
 */
package com.sydator.new27s.mvp_view_interfaces;

public interface View_PostFootprint {
    void toast(String s);

    void postSuccess();
    void postFail();

    void postStart();
}
