/*
 * Connects ImageViewPagerActivity's fields to the views with matching ids and sends clicks on
 * tv_top to target.OnClick. unbind undoes all of this. The single-argument constructor uses the
 * window's decor view as the search root. Each required lookup throws if its id is missing or the
 * view has the wrong type.
 */
package com.sydator.new27s.uiactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydator.new27s.R;
import com.sydator.new27s.my_view.HackyViewPager;

public class ImageViewPagerActivity_ViewBinding implements Unbinder {
  private ImageViewPagerActivity target;

  /**
   * Holds the clickable view so unbind can remove its listener after target.tvTop has been set to
   * null.
   */
  private View view2131297089;

  @UiThread
  public ImageViewPagerActivity_ViewBinding(ImageViewPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageViewPagerActivity_ViewBinding(final ImageViewPagerActivity target, View source) {
    this.target = target;

    View view;
    target.hvpForumPicPhoto = Utils.findRequiredViewAsType(source, R.id.hvp_forum_pic_photo, "field 'hvpForumPicPhoto'", HackyViewPager.class);
    target.imageCurrent = Utils.findRequiredViewAsType(source, R.id.image_current, "field 'imageCurrent'", TextView.class);
    target.imageCount = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'imageCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_top, "field 'tvTop' and method 'OnClick'");
    target.tvTop = Utils.castView(view, R.id.tv_top, "field 'tvTop'", TextView.class);
    view2131297089 = view;
    // The debouncing listener ignores repeated taps that arrive before the first tap has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.countLayout = Utils.findRequiredViewAsType(source, R.id.count_layout, "field 'countLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageViewPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call to unbind fails at the null check above and does
    // not null the fields again.
    this.target = null;

    target.hvpForumPicPhoto = null;
    target.imageCurrent = null;
    target.imageCount = null;
    target.tvTop = null;
    target.countLayout = null;

    view2131297089.setOnClickListener(null);
    view2131297089 = null;
  }
}
