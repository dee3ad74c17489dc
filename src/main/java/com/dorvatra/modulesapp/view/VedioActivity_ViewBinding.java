/*
 * Binds the btn_ceshi button of a VedioActivity to its btnCeshi field and sends its clicks to the
 * activity's onViewClicked. unbind clears the field and the listener again.
 */
package com.dorvatra.modulesapp.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvatra.modulesapp.R;

public class VedioActivity_ViewBinding implements Unbinder {
  private VedioActivity target;

  private View btnCeshiView;

  @UiThread
  public VedioActivity_ViewBinding(VedioActivity target) {
    // With no source view given, the window's decor view is searched, so the whole activity layout
    // is in scope.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VedioActivity_ViewBinding(final VedioActivity target, View source) {
    this.target = target;

    View view;
      view = Utils.findRequiredView(source, R.id.btn_ceshi, "field 'btnCeshi' and method 'onViewClicked'");

      target.btnCeshi = Utils.castView(view, R.id.btn_ceshi, "field 'btnCeshi'", Button.class);
      btnCeshiView = view;
      // The debouncing listener drops a rapid repeat click before it reaches onViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onViewClicked();
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    VedioActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.btnCeshi = null;

      btnCeshiView.setOnClickListener(null);
      btnCeshiView= null;
  }
}
