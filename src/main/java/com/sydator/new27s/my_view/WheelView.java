/*
 * Builds a scrolling wheel from one LinearLayout with a TextView per padded item. The first row
 * created fixes itemHeight, which sets the wheel's height in onMeasure and the step of every snap.
 * Lifting the finger starts scrollCheck, which polls every 50 ms until scrolling stops, snaps to
 * the nearest row and calls the listener; refreshItems paints only the selectedIndex row dark.
 */
package com.sydator.new27s.my_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. offset blank rows above and below let the first and last item
 * reach the middle row; the wheel shows offset * 2 + 1 rows. After a scroll or fling it snaps to
 * the nearest item and reports it. Indexes count the blank rows too: selectedIndex = list index +
 * offset, so with offset 2 the first item is 2; setSeletion takes the plain list index.
 */
public class WheelView extends ScrollView {

    /**
     * A class with an empty onSelected, not an interface, so a listener overrides it only; it gets
     * the padded index and the item text.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");
    private LinearLayout views;
    //前后各补offset个空行
    private List<String> items = new ArrayList<>();
    /**
     * Read by setItems to pad the list, so it must be set before setItems; changing it afterwards
     * puts padding and selectedIndex out of step.
     */
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex = 1;
    /**
     * Scroll position at the previous poll; two equal readings 50 ms apart mean the scroll has
     * stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    // Runs every 50 ms after the finger is lifted until the scroll position stops changing.
    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // The zero check avoids dividing before any row is measured. Example: itemHeight 100
            // and y 260 give round(2.6) = 3; with offset 2 and five items, items.size() is 9, so
            // the clamp caps position at 9 - 4 - 1 = 4, the last real item.
            int position = itemHeight == 0 ? 0 : Math.round((float) y / itemHeight);
            position = Math.max(0, Math.min(position, items.size() - offset * 2 - 1));
            smoothScrollTo(0, position * itemHeight);
            // Back to a padded index: position 3 with offset 2 selects items[5], the fourth real
            // item.
            selectedIndex = position + offset;
            refreshItems();
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        // Old rows go first, so a second setItems replaces the list instead of appending.
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        selectedIndex = offset;
        refreshItems();
    }

    public void setSeletion(int position) {
        selectedIndex = position + offset;
        scrollTo(0, position * itemHeight);
        refreshItems();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(item);
        if (itemHeight == 0) {
            // Measured unconstrained: 20 sp text plus 10 dp padding each side sets the height
            // shared by all rows.
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    private void refreshItems() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // Exactly offset * 2 + 1 rows tall, three with offset 1; before any row is measured
            // the parent's spec stands.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A selection made before the first layout could not scroll yet.
        if (changed) scrollTo(0, (selectedIndex - offset) * itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            // Dropping a pending check keeps one polling chain per release; the check waits
            // because a fling keeps scrolling after the finger lifts.
            removeCallbacks(scrollCheck);
            postDelayed(scrollCheck, 50);
        }
        return handled;
    }
}
