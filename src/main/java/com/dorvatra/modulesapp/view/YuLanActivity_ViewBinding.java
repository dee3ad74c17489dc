/*
 * Binds the views of a YuLanActivity layout to the activity's fields and sends clicks on six of
 * them to the activity's onViewClicked, then undoes all of this in unbind. The constructor looks
 * up each required view by id under a source view and casts it to the field's type. For each
 * clickable view it also keeps the view in a private field, so unbind can later detach that view's
 * listener. unbind may run once per binding; a second call throws.
 */
package com.dorvatra.modulesapp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.dorvatra.modulesapp.R;

public class YuLanActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; its null state is what marks the
   * bindings as cleared.
   */
  private YuLanActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the other five View fields follow
   * the same pattern.
   */
  private View imBackView;

  private View tvContentView;

  private View imShangchuanView;

  private View imChongluView;

  private View imPlayView;

  private View imPauseView;

  @UiThread
  public YuLanActivity_ViewBinding(YuLanActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be present somewhere
    // in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuLanActivity_ViewBinding(final YuLanActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw, naming the quoted field, if the id is absent or the
    // view has another type, so a layout mismatch fails here at bind time.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", AliyunVodPlayerView.class);
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All six controls share this one handler, so the activity must tell them apart by the
        // clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'onViewClicked'");
    target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    tvContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These three views and videoView get no listener, so no private View field is kept for them
    // and unbind only nulls them.
    target.tvCkxq = Utils.findRequiredViewAsType(source, R.id.tv_ckxq, "field 'tvCkxq'", TextView.class);
    target.imQlzh = Utils.findRequiredViewAsType(source, R.id.im_qlzh, "field 'imQlzh'", ImageView.class);
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lvRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.im_shangchuan, "field 'im_shangchuan' and method 'onViewClicked'");
    target.im_shangchuan = Utils.castView(view, R.id.im_shangchuan, "field 'im_shangchuan'", ImageView.class);
    imShangchuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_chonglu, "field 'im_chonglu' and method 'onViewClicked'");
    target.im_chonglu = Utils.castView(view, R.id.im_chonglu, "field 'im_chonglu'", ImageView.class);
    imChongluView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_play, "field 'imPlay' and method 'onViewClicked'");
    target.imPlay = Utils.castView(view, R.id.im_play, "field 'imPlay'", ImageView.class);
    imPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_pause, "field 'im_pause' and method 'onViewClicked'");
    target.im_pause = Utils.castView(view, R.id.im_pause, "field 'im_pause'", ImageView.class);
    imPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YuLanActivity target = this.target;
    // A second unbind fails here, before any field is touched, rather than dereferencing the
    // already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the layout's views.
    target.videoView = null;
    target.imBack = null;
    target.tvContent = null;
    target.tvCkxq = null;
    target.imQlzh = null;
    target.lvRight = null;
    target.im_shangchuan = null;
    target.im_chonglu = null;
    target.imPlay = null;
    target.im_pause = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable.
    imBackView.setOnClickListener(null);
    imBackView = null;
    tvContentView.setOnClickListener(null);
    tvContentView = null;
    imShangchuanView.setOnClickListener(null);
    imShangchuanView = null;
    imChongluView.setOnClickListener(null);
    imChongluView = null;
    imPlayView.setOnClickListener(null);
    imPlayView = null;
    imPauseView.setOnClickListener(null);
    imPauseView = null;
  }
}
