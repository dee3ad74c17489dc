/*
 * Generated binding that connects DanBoActivity's annotated fields and its click handler to views
 * under a given root. The constructor looks up each id, casts the view and assigns the activity
 * field. For the back, play and pause views it also installs a debouncing listener that forwards
 * to onViewClicked, and keeps those three views so unbind can detach them. unbind clears every
 * field and listener and may run only once.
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

public class DanBoActivity_ViewBinding implements Unbinder {
  private DanBoActivity target;

  private View imBackView;
  private View imPlayView;
  private View imPauseView;

  @UiThread
  public DanBoActivity_ViewBinding(DanBoActivity target) {
    // This form uses the window's decor view as the root, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DanBoActivity_ViewBinding(final DanBoActivity target, View source) {
    // The target is kept so unbind can reach its fields, and nulling it there marks the binding as
    // cleared.
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and this description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // A click on any of these three views ends in the same onViewClicked, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a handler are only looked up, cast and assigned.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", AliyunVodPlayerView.class);
    view = Utils.findRequiredView(source, R.id.im_play, "field 'imPlay' and method 'onViewClicked'");
    target.imPlay = Utils.castView(view, R.id.im_play, "field 'imPlay'", ImageView.class);
    imPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_pause, "field 'im_pause' and method 'onViewClicked'");
    target.im_pause = Utils.castView(view, R.id.im_pause, "field 'im_pause'", ImageView.class);
    imPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCollege = Utils.findRequiredViewAsType(source, R.id.tv_college, "field 'tvCollege'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tvExperience'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCkxq = Utils.findRequiredViewAsType(source, R.id.tv_ckxq, "field 'tvCkxq'", TextView.class);
    target.imQlzh = Utils.findRequiredViewAsType(source, R.id.im_qlzh, "field 'imQlzh'", ImageView.class);
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lvRight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DanBoActivity target = this.target;
    // A second call throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBack = null;
    target.videoView = null;
    target.imPlay = null;
    target.im_pause = null;
    target.tvCollege = null;
    target.tv_name = null;
    target.tvPosition = null;
    target.tvExperience = null;
    target.tvContent = null;
    target.tvCkxq = null;
    target.imQlzh = null;
    target.lvRight = null;

    // Clearing the listeners stops the views from calling into the activity after unbinding.
    imBackView.setOnClickListener(null);
    imBackView = null;
    imPlayView.setOnClickListener(null);
    imPlayView = null;
    imPauseView.setOnClickListener(null);
    imPauseView = null;
  }
}
