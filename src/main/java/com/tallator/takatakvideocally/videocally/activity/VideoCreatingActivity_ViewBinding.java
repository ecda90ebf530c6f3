/*
 * Connects VideoCreatingActivity's nine view fields to the layout and routes three debounced
 * clicks. The music frame calls onClickChangeMusic, the next button (a Lottie animation view)
 * calls onClickNextButton, and the back icon calls onBackButtonPressed. The stored View references
 * exist so that unbind can detach those listeners; unbind also nulls every field and throws if
 * called twice.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.tallator.takatakvideocally.R;

public class VideoCreatingActivity_ViewBinding implements Unbinder {
  private VideoCreatingActivity target;

  private View view7f0a015d;

  private View view7f0a00f3;

  private View view7f0a0184;

  public VideoCreatingActivity_ViewBinding(VideoCreatingActivity target) {
    // Uses the decor view as the search root, so the layout must already be set on the window
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public VideoCreatingActivity_ViewBinding(final VideoCreatingActivity target, View source) {
    this.target = target;

    View view;
    target.changedMusicTextView = Utils.findRequiredViewAsType(source, R.id.tv_change_music, "field 'changedMusicTextView'", TextView.class);
    target.imageSelectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image_selection, "field 'imageSelectionRecyclerView'", RecyclerView.class);
    // The music frame is both a field and a click target, so one lookup fills musicFramelayout and
    // carries the listener. The view is saved in view7f0a015d for unbind.
    view = Utils.findRequiredView(source, R.id.fl_music_view, "field 'musicFramelayout' and method 'onClickChangeMusic'");
    target.musicFramelayout = Utils.castView(view, R.id.fl_music_view, "field 'musicFramelayout'", FrameLayout.class);
    view7f0a015d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeMusic();
      }
    });
    target.musicImageView = Utils.findRequiredViewAsType(source, R.id.iv_music, "field 'musicImageView'", ImageView.class);
    target.musicSelectionLayout = Utils.findRequiredViewAsType(source, R.id.ll_music_selection, "field 'musicSelectionLayout'", LinearLayout.class);
    // The next button is cast to LottieAnimationView, so the layout element under cv_next must be
    // of that type or the cast step fails.
    view = Utils.findRequiredView(source, R.id.cv_next, "field 'nextButtonView' and method 'onClickNextButton'");
    target.nextButtonView = Utils.castView(view, R.id.cv_next, "field 'nextButtonView'", LottieAnimationView.class);
    view7f0a00f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextButton();
      }
    });
    target.playerParentCardView = Utils.findRequiredViewAsType(source, R.id.cv_player_parent, "field 'playerParentCardView'", CardView.class);
    target.playerParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_player, "field 'playerParentLayout'", RelativeLayout.class);
    target.preview_thumb = Utils.findRequiredViewAsType(source, R.id.preview_thumb, "field 'preview_thumb'", ImageView.class);
    // The back icon is bound only for its click, with no field in the activity; view7f0a0184 keeps
    // it for unbind.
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
    VideoCreatingActivity target = this.target;
    // Clearing target first makes any later unbind call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changedMusicTextView = null;
    target.imageSelectionRecyclerView = null;
    target.musicFramelayout = null;
    target.musicImageView = null;
    target.musicSelectionLayout = null;
    target.nextButtonView = null;
    target.playerParentCardView = null;
    target.playerParentLayout = null;
    target.preview_thumb = null;

    // Each listener captures the activity, so each one is removed before its stored view is
    // dropped.
    view7f0a015d.setOnClickListener(null);
    view7f0a015d = null;
    view7f0a00f3.setOnClickListener(null);
    view7f0a00f3 = null;
    view7f0a0184.setOnClickListener(null);
    view7f0a0184 = null;
  }
}
