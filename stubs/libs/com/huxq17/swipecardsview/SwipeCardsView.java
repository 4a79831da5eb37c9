package com.huxq17.swipecardsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for huxq17's SwipeCardsView: stacks up to getVisibleCardCount() cards of a
 * BaseCardAdapter (each lower card shifted a little down), lets the top card be dragged, and
 * throws it off the side when dragged past a quarter of the width or flung; the stack then shows
 * the next items. The card views are inflated once and bound again with onBindData.
 */
public class SwipeCardsView extends FrameLayout {
    private BaseCardAdapter adapter;
    /** Card views, top card first; the top card is the last child so it draws above the rest. */
    private final List<View> cards = new ArrayList<>();
    private int topIndex;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean flying;
    private VelocityTracker velocityTracker;

    public SwipeCardsView(Context context) {
        this(context, null);
    }

    public SwipeCardsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setAdapter(BaseCardAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        cards.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getVisibleCardCount(); i++) {
            View card = inflater.inflate(adapter.getCardLayoutId(), this, false);
            cards.add(card);
            addView(card, 0);
        }
        notifyDatasetChanged(0);
    }

    /** Shows the stack again from item index (the data may have changed). */
    public void notifyDatasetChanged(int index) {
        topIndex = index;
        flying = false;
        float step = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);
            card.animate().cancel();
            card.setTranslationX(0);
            card.setTranslationY(step * i);
            card.setRotation(0);
            int position = topIndex + i;
            if (adapter != null && position < adapter.getCount()) {
                card.setVisibility(VISIBLE);
                adapter.onBindData(position, card);
            } else {
                card.setVisibility(GONE);
            }
        }
    }

    private View topCard() {
        return cards.isEmpty() || cards.get(0).getVisibility() != VISIBLE ? null : cards.get(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!dragging && topCard() != null && !flying
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View card = topCard();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return card != null;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (card != null && !flying) {
                    dragging = true;
                    float dx = ev.getX() - downX;
                    card.setTranslationX(dx);
                    card.setTranslationY(ev.getY() - downY);
                    card.setRotation(15 * dx / getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(ev);
                if (card != null && dragging && !flying) {
                    velocityTracker.computeCurrentVelocity(1000);
                    release(card, ev.getX() - downX, velocityTracker.getXVelocity());
                }
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
    }

    private void release(View card, float dx, float velocityX) {
        boolean flung = Math.abs(velocityX) > minFlingVelocity && Math.signum(velocityX) == Math.signum(dx);
        if (Math.abs(dx) > getWidth() / 4f || flung) {
            flying = true;
            float direction = dx != 0 ? Math.signum(dx) : Math.signum(velocityX);
            card.animate().translationX(direction * getWidth() * 1.5f).setDuration(250)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            notifyDatasetChanged(topIndex + 1);
                        }
                    }).start();
        } else {
            card.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
        }
    }
}
