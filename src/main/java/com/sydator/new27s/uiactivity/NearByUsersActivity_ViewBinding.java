/*
 * Connects NearByUsersActivity to its layout. The constructor looks up the list and iv_first
 * views, failing if either is missing or of the wrong type, and routes iv_back clicks to the
 * activity's onClick through a debouncing listener. unbind clears the view fields and the click
 * listener; a second call throws IllegalStateException.
 */
package com.sydator.new27s.uiactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydator.new27s.R;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class NearByUsersActivity_ViewBinding implements Unbinder {
  private NearByUsersActivity target;

  private View view2131296491;

  @UiThread
  public NearByUsersActivity_ViewBinding(NearByUsersActivity target) {
    // Without an explicit source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearByUsersActivity_ViewBinding(final NearByUsersActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerViewPager.class);
    target.first = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'first'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByUsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.first = null;

    view2131296491.setOnClickListener(null);
    view2131296491 = null;
  }
}
