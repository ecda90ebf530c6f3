/*
 * Connects VideoPlayActivity's eight view fields to the layout and routes four debounced clicks.
 * The share button calls onShareButtonTap, create_button calls onStartButtonTap, bt_full_player
 * calls onClickVideoPlayer, and the back icon calls onBackButtonPressed. Only share_button is both
 * a field and a click target; the other three clickable views are looked up just to attach
 * listeners. unbind nulls the fields, detaches all four listeners, and throws when called a second
 * time.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.tallator.takatakvideocally.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  private View view7f0a02ad;

  private View view7f0a00e9;

  private View view7f0a009a;

  private View view7f0a0184;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Binds against the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // createVideoBtn holds the bottom_relative layout. The start action is wired to the separate
    // create_button view further down.
    target.createVideoBtn = Utils.findRequiredViewAsType(source, R.id.bottom_relative, "field 'createVideoBtn'", RelativeLayout.class);
    // One lookup both fills shareButton and attaches the click, and view7f0a02ad keeps the view so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onShareButtonTap'");
    target.shareButton = Utils.castView(view, R.id.share_button, "field 'shareButton'", ImageButton.class);
    view7f0a02ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonTap();
      }
    });
    target.loaderView = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'loaderView'", ProgressBar.class);
    target.pauseBtn = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'pauseBtn'", ImageView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'playBtn'", ImageView.class);
    target.playerFrame = Utils.findRequiredViewAsType(source, R.id.fm_video_frame, "field 'playerFrame'", FrameLayout.class);
    // The player view comes from ExoPlayer's UI library and is cast to PlayerView, so the layout
    // element must be of that type.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.pv_video_player, "field 'playerView'", PlayerView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.hand_click, "field 'lottieAnimationView'", LottieAnimationView.class);
    // The create button, full-player button and back icon have no activity field, so only their
    // listeners and stored views tie them to this binding.
    view = Utils.findRequiredView(source, R.id.create_button, "method 'onStartButtonTap'");
    view7f0a00e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartButtonTap();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_full_player, "method 'onClickVideoPlayer'");
    view7f0a009a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoPlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_icon_back, "method 'onBackButtonPressed'");
    view7f0a0184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes a repeated unbind fail at the check above.
    this.target = null;

    target.createVideoBtn = null;
    target.shareButton = null;
    target.loaderView = null;
    target.pauseBtn = null;
    target.playBtn = null;
    target.playerFrame = null;
    target.playerView = null;
    target.lottieAnimationView = null;

    // Every stored view has its listener removed, so no click can reach the activity after
    // unbinding.
    view7f0a02ad.setOnClickListener(null);
    view7f0a02ad = null;
    view7f0a00e9.setOnClickListener(null);
    view7f0a00e9 = null;
    view7f0a009a.setOnClickListener(null);
    view7f0a009a = null;
    view7f0a0184.setOnClickListener(null);
    view7f0a0184 = null;
  }
}
