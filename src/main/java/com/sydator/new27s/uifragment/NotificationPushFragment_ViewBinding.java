/*
 * Connects NotificationPushFragment's annotated fields to views in the inflated layout and
 * forwards clicks on the "more" row to its OnClick method. The constructor looks up each required
 * view, stores it on the target, and keeps the clickable view in view2131296582. unbind reverses
 * this by nulling the fields and removing the listener, and it may run only once.
 */
package com.sydator.new27s.uifragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydator.new27s.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NotificationPushFragment_ViewBinding implements Unbinder {
    private NotificationPushFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same view it was set on.
     */
    private View view2131296582;

    @UiThread
    public NotificationPushFragment_ViewBinding(final NotificationPushFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with its description string if the source layout lacks the id, so
        // every bound id must exist in that layout.
        view = Utils.findRequiredView(source, R.id.ll_more_notice, "field 'llMoreNotice' and method 'OnClick'");
        target.llMoreNotice = Utils.castView(view, R.id.ll_more_notice, "field 'llMoreNotice'", LinearLayout.class);
        view2131296582 = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so
        // rapid taps reach OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.rcNotice = Utils.findRequiredViewAsType(source, R.id.rc_notice, "field 'rcNotice'", RecyclerView.class);
        target.pullToRefreshProgress = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_progress, "field 'pullToRefreshProgress'", ProgressBar.class);
        target.ivPush = Utils.findRequiredViewAsType(source, R.id.iv_push, "field 'ivPush'", ImageView.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationPushFragment target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMoreNotice = null;
        target.rcNotice = null;
        target.pullToRefreshProgress = null;
        target.ivPush = null;
        target.ivNoData = null;
        target.refreshLayout = null;

        // Removing the listener means the view no longer holds the fragment through the click
        // callback.
        view2131296582.setOnClickListener(null);
        view2131296582 = null;
    }
}
