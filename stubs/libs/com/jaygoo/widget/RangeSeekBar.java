package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for RangeSeekBar 2.x (jaygoo): a horizontal track with one thumb (single mode) or two
 * (range mode), drawn on a Canvas and dragged by touch. The layout gives the mode and bounds as
 * app:rsb_mode ("single"/"range", or the enum value 1/2), app:rsb_min and app:rsb_max (defaults
 * range, 0, 100); they are read from the AttributeSet by name. In single mode both reported
 * values are the thumb's value.
 */
public class RangeSeekBar extends View {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final boolean single;
    private final float min;
    private final float max;
    private float left;
    private float right;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener listener;
    private Boolean draggingLeft;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String mode = attrs == null ? null : attrs.getAttributeValue(APP_NS, "rsb_mode");
        single = "single".equals(mode) || "1".equals(mode);
        min = attr(attrs, "rsb_min", 0);
        max = attr(attrs, "rsb_max", 100);
        left = min;
        right = max;
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    /**
     * In this stub the value is the raw XML text on the tag itself, so a resource reference or a
     * value set in a style fails or goes unread and the default is used, while RangeSeekBar
     * resolves these through styled attributes.
     */
    private static float attr(AttributeSet attrs, String name, float fallback) {
        String value = attrs == null ? null : attrs.getAttributeValue(APP_NS, name);
        try {
            return value == null ? fallback : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float value) {
        setValue(value, max);
    }

    public void setValue(float leftValue, float rightValue) {
        left = clamp(leftValue, min, max);
        right = single ? max : clamp(rightValue, left, max);
        changed(false);
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, single ? left : right, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 2;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + radius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius);
    }

    private float xOf(float value) {
        return trackStart() + (value - min) / (max - min) * trackWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float lineHalf = radius / 5;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFD7D7D7);
        canvas.drawRect(trackStart(), cy - lineHalf, trackStart() + trackWidth(), cy + lineHalf, paint);
        paint.setColor(0xFF606FF0);
        float from = single ? trackStart() : xOf(left);
        canvas.drawRect(from, cy - lineHalf, xOf(single ? left : right), cy + lineHalf, paint);
        drawThumb(canvas, xOf(left), cy);
        if (!single) {
            drawThumb(canvas, xOf(right), cy);
        }
    }

    private void drawThumb(Canvas canvas, float x, float cy) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, cy, radius - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFFA0A0A0);
        canvas.drawCircle(x, cy, radius - 1, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = min + (event.getX() - trackStart()) / trackWidth() * (max - min);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is dragged; on a tie, the one on the side moved to.
                draggingLeft = single || Math.abs(value - left) < Math.abs(value - right)
                        || (left == right && value < left);
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft != null) {
                    move(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingLeft != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        move(value);
                    }
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, draggingLeft);
                    }
                    draggingLeft = null;
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(float value) {
        if (draggingLeft) {
            left = clamp(value, min, single ? max : right);
        } else {
            right = clamp(value, left, max);
        }
        changed(true);
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
