/*
 * Generated view binding that looks up MainActivity's web view, image views, tips text and
 * animation layout in the inflated layout and stores them in the activity's fields. The
 * constructor fills every field at once, and unbind() clears them again. Between those two calls
 * the activity can use the fields directly. After unbind the binding cannot be reused.
 */
package com.dorvatra.modulesapp;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Connects the MainActivity fields to views in activity_main; made by ButterKnife.bind(this).
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the binding as already released.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Looks views up from the window's decor view, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks an id or the view has another type, naming the field.
    target.homeWeb = Utils.findRequiredViewAsType(source, R.id.home_web, "field 'homeWeb'", WebView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.im_home, "field 'imageView'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.imAnimation = Utils.findRequiredViewAsType(source, R.id.im_animation, "field 'imAnimation'", ImageView.class);
    target.lvAnimnation = Utils.findRequiredViewAsType(source, R.id.lv_animnation, "field 'lvAnimnation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any activity code that runs after unbind and touches the fields will
    // get a NullPointerException.
    target.homeWeb = null;
    target.imageView = null;
    target.tvTips = null;
    target.imAnimation = null;
    target.lvAnimnation = null;
  }
}
