/*
 * Binds ARActivity2's annotated views and click handlers in the ButterKnife style. The constructor
 * finds the four views under a source view, assigns them to the activity's fields, and attaches
 * click listeners to the back and play buttons that forward to onViewClicked. The two clicked
 * views are kept so that unbind can detach their listeners. unbind clears everything and may run
 * only once.
 */
package com.huawei.ardr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.huawei.ardr.view.RoundImageView;

public class ARActivity2_ViewBinding implements Unbinder {
  private ARActivity2 target;

  private View view2131165335;

  private View view2131165357;

  @UiThread
  public ARActivity2_ViewBinding(ARActivity2 target) {
    // Uses the window's decor view as the root when searching for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ARActivity2_ViewBinding(final ARActivity2 target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception if a view is missing or has the wrong type.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_class_content, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_class_image, "field 'mImageView'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.iv_back, "field 'mBackBtn'", ImageView.class);
    view2131165335 = view;
    // ButterKnife debounces these clicks, and the activity's isFastClick check applies on top of
    // that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_btn, "field 'mPlayBtn' and method 'onViewClicked'");
    target.mPlayBtn = Utils.castView(view, R.id.iv_play_btn, "field 'mPlayBtn'", ImageView.class);
    view2131165357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ARActivity2 target = this.target;
    // A second unbind throws, because target is set to null right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
    target.mBackBtn = null;
    target.mPlayBtn = null;

    // Detaches the listeners so that the views no longer reference the activity.
    view2131165335.setOnClickListener(null);
    view2131165335 = null;
    view2131165357.setOnClickListener(null);
    view2131165357 = null;
  }
}
