package com.jaygoo.widget;

/**
 * Stand-in for RangeSeekBar 2.x's OnRangeChangedListener: told each value change (from a drag or
 * from setValue) and when a thumb drag starts and stops.
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
