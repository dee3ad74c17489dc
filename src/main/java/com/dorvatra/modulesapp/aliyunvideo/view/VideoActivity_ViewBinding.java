/*
 * Generated view binding for VideoActivity. It fills the activity's view fields from the layout
 * and sends clicks on six of those views to the activity's single onViewClicked method. Each
 * clickable view is also kept in a field of the binding. unbind() uses these fields to clear the
 * activity's fields and remove the listeners, in that order. Until unbind() runs, the binding and
 * its listeners keep references to the activity.
 */
package com.dorvatra.modulesapp.aliyunvideo.view;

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

/**
 * Connects the VideoActivity fields and click handlers to views in its layout; made by
 * ButterKnife.bind(this).
 */
public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private VideoActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners after the
   * activity's own fields have been cleared.
   */
  private View imBackView;
  private View imDelView;
  private View tvCkxqView;
  private View imPlayView;
  private View imVideoView;
  private View imPauseView;

  /**
   * Takes the activity's decor view as the lookup root, so the constructor below sees the whole
   * window hierarchy.
   */
  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // Looks views up from the window's decor view, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the field and method that need it.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // All six clickable views share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that only display content are looked up and cast in one call and get no listener.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_del, "field 'imDel' and method 'onViewClicked'");
    target.imDel = Utils.castView(view, R.id.im_del, "field 'imDel'", ImageView.class);
    imDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCollege = Utils.findRequiredViewAsType(source, R.id.tv_college, "field 'tvCollege'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tvExperience'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ckxq, "field 'tvCkxq' and method 'onViewClicked'");
    target.tvCkxq = Utils.castView(view, R.id.tv_ckxq, "field 'tvCkxq'", TextView.class);
    tvCkxqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imDemo = Utils.findRequiredViewAsType(source, R.id.im_demo, "field 'imDemo'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imQlzh = Utils.findRequiredViewAsType(source, R.id.im_qlzh, "field 'imQlzh'", ImageView.class);
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lvRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.im_play, "field 'imPlay' and method 'onViewClicked'");
    target.imPlay = Utils.castView(view, R.id.im_play, "field 'imPlay'", ImageView.class);
    imPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The player widget is bound like the other views; its id must refer to an
    // AliyunVodPlayerView, or the cast throws.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", AliyunVodPlayerView.class);
    view = Utils.findRequiredView(source, R.id.im_video, "field 'imVideo' and method 'onViewClicked'");
    target.imVideo = Utils.castView(view, R.id.im_video, "field 'imVideo'", ImageView.class);
    imVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name im_pause is used as written and must match the activity's field exactly.
    view = Utils.findRequiredView(source, R.id.im_pause, "field 'im_pause' and method 'onViewClicked'");
    target.im_pause = Utils.castView(view, R.id.im_pause, "field 'im_pause'", ImageView.class);
    imPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeping a local copy lets target be cleared before the fields are nulled, so a second call
    // fails at the check instead of partway through.
    VideoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code that runs later and touches them
    // will fail.
    target.imBack = null;
    target.tv_name = null;
    target.imDel = null;
    target.tvCollege = null;
    target.tvPosition = null;
    target.tvExperience = null;
    target.tvCkxq = null;
    target.imDemo = null;
    target.tvContent = null;
    target.imQlzh = null;
    target.lvRight = null;
    target.imPlay = null;
    target.videoView = null;
    target.imVideo = null;
    target.im_pause = null;

    // Removing the listeners drops the views' references back to the activity.
    imBackView.setOnClickListener(null);
    imBackView = null;
    imDelView.setOnClickListener(null);
    imDelView = null;
    tvCkxqView.setOnClickListener(null);
    tvCkxqView = null;
    imPlayView.setOnClickListener(null);
    imPlayView = null;
    imVideoView.setOnClickListener(null);
    imVideoView = null;
    imPauseView.setOnClickListener(null);
    imPauseView = null;
  }
}
