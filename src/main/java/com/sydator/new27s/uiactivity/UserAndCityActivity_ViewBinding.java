/*
 * Connects UserAndCityActivity's annotated fields and its onClick method to the views of its
 * layout. The constructor looks up each view by id, stores it in the activity's field, and
 * installs click listeners on tv_more_city and iv_back that forward to target.onClick. unbind
 * reverses this by nulling the fields and removing the listeners, and it may be called only once.
 */
package com.sydator.new27s.uiactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydator.new27s.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserAndCityActivity_ViewBinding implements Unbinder {
  private UserAndCityActivity target;

  /**
   * Kept so that unbind can remove the listener set on the tv_more_city view.
   */
  private View view2131297058;

  private View view2131296491;

  @UiThread
  public UserAndCityActivity_ViewBinding(UserAndCityActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAndCityActivity_ViewBinding(final UserAndCityActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view has another type, with the quoted text in the
    // message.
    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_users, "field 'userRecyclerView'", RecyclerView.class);
    target.cityRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_city, "field 'cityRecyclerView'", RecyclerView.class);
    target.pullToRefreshProgress = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_progress, "field 'pullToRefreshProgress'", ProgressBar.class);
    // tv_more_city is both a field and a click source, so it is looked up once, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_more_city, "field 'tvMoreCity' and method 'onClick'");
    target.tvMoreCity = Utils.castView(view, R.id.tv_more_city, "field 'tvMoreCity'", TextView.class);
    view2131297058 = view;
    // The debouncing listener drops repeated taps that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // iv_back has no field, so only its listener is stored and set.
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
    UserAndCityActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRecyclerView = null;
    target.cityRecyclerView = null;
    target.pullToRefreshProgress = null;
    target.tvMoreCity = null;
    target.refreshLayout = null;

    // Removing the listeners stops the views from keeping the activity reachable through target.
    view2131297058.setOnClickListener(null);
    view2131297058 = null;
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
  }
}
