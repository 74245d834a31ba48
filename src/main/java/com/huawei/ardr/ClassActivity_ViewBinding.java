/*
 * Looks up ClassActivity's list and back-button views under a root view, stores them in the
 * activity's fields, and clears those fields again in unbind. The one-argument constructor uses
 * the window's decor view as the root, so it must run after the content view is set. unbind may
 * run only once per binding.
 */
package com.huawei.ardr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds ClassActivity's two annotated views. Written by hand in the form ButterKnife 8.8.1
 * generates (no annotation processor).
 */
public class ClassActivity_ViewBinding implements Unbinder {
  private ClassActivity target;

  @UiThread
  public ClassActivity_ViewBinding(ClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassActivity_ViewBinding(ClassActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is absent from the layout or the view has
    // another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.classnew_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBack = null;
  }
}
