package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.1: wraps one content child. Pulling down while the content
 * cannot scroll up, and releasing past the trigger distance, fires onRefresh; pulling up while it
 * cannot scroll down fires onLoadMore (when enabled). The content stays shifted with a spinner
 * showing until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private int state = IDLE;
    private View content;
    private ProgressBar header;
    private ProgressBar footer;
    private final int triggerPx;
    private final float touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        triggerPx = (int) (60 * getResources().getDisplayMetrics().density);
        // Half the slop, so this layout claims a vertical pull before a scrolling child does.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2f;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        // Both ends show a bare spinner with no text, unlike the library, where a RefreshHeader or
        // RefreshFooter view, such as its classic header with a status line, shows the pull.
        header = addSpinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = addSpinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        int size = triggerPx / 2;
        LayoutParams lp = new LayoutParams(size, size, gravity);
        lp.topMargin = lp.bottomMargin = (triggerPx - size) / 2;
        bar.setVisibility(INVISIBLE);
        addView(bar, lp);
        return bar;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startDrag(ev);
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken even when no child wants it, so a pull over a plain view still works.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startDrag(ev);
                } else {
                    float pulled = (ev.getY() - downY) / 2;
                    pulled = state == PULL_DOWN ? Math.max(0, pulled) : Math.min(0, pulled);
                    setOffset(Math.max(-2 * triggerPx, Math.min(2 * triggerPx, pulled)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (state != IDLE || content == null || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
            return false;
        }
        if (dy > touchSlop && refreshListener != null && !canScroll(content, -1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && !canScroll(content, 1)) {
            state = PULL_UP;
        }
        return state != IDLE;
    }

    private void release() {
        if (state == PULL_DOWN && offset >= triggerPx) {
            state = REFRESHING;
            animateTo(triggerPx);
            refreshListener.onRefresh(this);
        } else if (state == PULL_UP && -offset >= triggerPx) {
            state = LOADING;
            animateTo(-triggerPx);
            loadMoreListener.onLoadMore(this);
        } else {
            state = IDLE;
            animateTo(0);
        }
    }

    /** True when the view, or any visible view inside it, can still scroll in that direction. */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setOffset(float value) {
        offset = value;
        content.setTranslationY(value);
        header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (content == null) {
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
