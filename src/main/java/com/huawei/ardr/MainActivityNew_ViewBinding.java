/*
 * Finds MainActivityNew's views under a root view, fills eleven of its fields and gives fifteen
 * views a click listener. Each listener passes the clicked view to the activity's onViewClicked,
 * so that method tells the views apart by the view it receives. Each clicked view is also kept in
 * its own field here, because unbind needs it again to remove the listener. Binding happens once,
 * in the constructor, on the UI thread; unbind reverses it and may run only once.
 */
package com.huawei.ardr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.huawei.ardr.view.RoundImageView;

/**
 * Binds MainActivityNew's annotated views and sends clicks on the fifteen @OnClick views to
 * onViewClicked. Written by hand in the form ButterKnife 8.8.1 generates (no annotation processor).
 */
public class MainActivityNew_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here is how a second unbind is detected.
   */
  private MainActivityNew target;
  /**
   * Each of the fifteen fields of this form keeps one view that gets a listener below, so that
   * unbind can reach it again.
   */
  private View view2131165390;
  private View view2131165393;
  private View view2131165396;
  private View view2131165399;
  private View view2131165388;
  private View view2131165391;
  private View view2131165394;
  private View view2131165397;
  private View view2131165389;
  private View view2131165392;
  private View view2131165395;
  private View view2131165398;
  private View view2131165345;
  private View view2131165337;
  private View view2131165448;

  @UiThread
  public MainActivityNew_ViewBinding(MainActivityNew target) {
    // Binds against the decor view, so the activity's content must already be set or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it, so every listener holds the
   * activity until unbind clears that listener from its view.
   */
  @UiThread
  public MainActivityNew_ViewBinding(final MainActivityNew target, View source) {
    this.target = target;

    // One local is reused for each lookup; what matters afterwards is the copy stored in the
    // matching field.
    View view;
    // Each required lookup throws an exception naming the field when the id is missing from the
    // layout or the view has another type, so a layout mismatch shows up at binding time rather
    // than later.
    target.mArRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_ar, "field 'mArRecyclerView'", RecyclerView.class);
    target.mClassRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'mClassRecyclerView'", RecyclerView.class);
    target.mBookRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'mBookRecyclerView'", RecyclerView.class);
    target.mMuiscRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_muisc, "field 'mMuiscRecyclerView'", RecyclerView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvRankno = Utils.findRequiredViewAsType(source, R.id.tv_rankno, "field 'mTvRankno'", TextView.class);
    target.mTvIntegrals = Utils.findRequiredViewAsType(source, R.id.tv_integrals, "field 'mTvIntegrals'", TextView.class);
    target.mTvUserid = Utils.findRequiredViewAsType(source, R.id.tv_userid, "field 'mTvUserid'", TextView.class);
    // The four section layouts come first; the description names only the method because these
    // views are not kept in activity fields.
    view = Utils.findRequiredView(source, R.id.main_ar_layout, "method 'onViewClicked'");
    view2131165390 = view;
    // DebouncingOnClickListener ignores further clicks, on any view using it, until a runnable it
    // posts after the first click has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_book_layout, "method 'onViewClicked'");
    view2131165393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_class_layout, "method 'onViewClicked'");
    view2131165396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_muisc_layout, "method 'onViewClicked'");
    view2131165399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Second group: the four text buttons, bound the same way and sent to the same handler with
    // their own view.
    view = Utils.findRequiredView(source, R.id.main_ar_btn, "method 'onViewClicked'");
    view2131165388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_book_btn, "method 'onViewClicked'");
    view2131165391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_class_btn, "method 'onViewClicked'");
    view2131165394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_muisc_btn, "method 'onViewClicked'");
    view2131165397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Third group: the four image buttons, again with their own ids reaching the shared handler.
    view = Utils.findRequiredView(source, R.id.main_ar_image_btn, "method 'onViewClicked'");
    view2131165389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_book_image_btn, "method 'onViewClicked'");
    view2131165392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_class_image_btn, "method 'onViewClicked'");
    view2131165395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_muisc_image_btn, "method 'onViewClicked'");
    view2131165398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These last three views are both kept in fields and clickable, so one lookup serves both:
    // findRequiredView checks that the view exists, then castView checks the type and names the
    // field on failure.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mRoundImageView' and method 'onViewClicked'");
    target.mRoundImageView = Utils.castView(view, R.id.iv_head, "field 'mRoundImageView'", RoundImageView.class);
    view2131165345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_banner, "field 'mBannerImage' and method 'onViewClicked'");
    target.mBannerImage = Utils.castView(view, R.id.iv_banner, "field 'mBannerImage'", ImageView.class);
    view2131165337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_exam, "field 'mExamBtn' and method 'onViewClicked'");
    target.mExamBtn = Utils.castView(view, R.id.rl_exam, "field 'mExamBtn'", RelativeLayout.class);
    view2131165448 = view;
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
    // The field is copied and nulled before any view is touched, so a second call hits the check
    // below and throws.
    MainActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to its views; the eleven fields match the
    // ones assigned in the constructor.
    target.mArRecyclerView = null;
    target.mClassRecyclerView = null;
    target.mBookRecyclerView = null;
    target.mMuiscRecyclerView = null;
    target.mExamBtn = null;
    target.mBannerImage = null;
    target.mRoundImageView = null;
    target.mTvNickname = null;
    target.mTvRankno = null;
    target.mTvIntegrals = null;
    target.mTvUserid = null;

    // Removing each listener breaks the chain from view to listener to the captured activity; each
    // field is nulled after use, so this part cannot run twice either.
    view2131165390.setOnClickListener(null);
    view2131165390 = null;
    view2131165393.setOnClickListener(null);
    view2131165393 = null;
    view2131165396.setOnClickListener(null);
    view2131165396 = null;
    view2131165399.setOnClickListener(null);
    view2131165399 = null;
    view2131165388.setOnClickListener(null);
    view2131165388 = null;
    view2131165391.setOnClickListener(null);
    view2131165391 = null;
    view2131165394.setOnClickListener(null);
    view2131165394 = null;
    view2131165397.setOnClickListener(null);
    view2131165397 = null;
    view2131165389.setOnClickListener(null);
    view2131165389 = null;
    view2131165392.setOnClickListener(null);
    view2131165392 = null;
    view2131165395.setOnClickListener(null);
    view2131165395 = null;
    view2131165398.setOnClickListener(null);
    view2131165398 = null;
    view2131165345.setOnClickListener(null);
    view2131165345 = null;
    view2131165337.setOnClickListener(null);
    view2131165337 = null;
    view2131165448.setOnClickListener(null);
    view2131165448 = null;
  }
}
