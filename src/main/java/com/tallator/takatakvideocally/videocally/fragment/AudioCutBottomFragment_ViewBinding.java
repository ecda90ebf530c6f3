/*
 * Connects an AudioCutBottomFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields and wires the close and use buttons to
 * the fragment's click handlers through debouncing listeners. unbind() reverses this by clearing
 * the fragment's fields and both button listeners, and it may run only once per binding.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.tallator.takatakvideocally.R;

public class AudioCutBottomFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), which is how a second unbind is detected.
   */
  private AudioCutBottomFragment target;

  /**
   * The close button, kept so its click listener can be removed in unbind().
   */
  private View view2131361945;

  /**
   * The use button, kept for the same reason as the close button.
   */
  private View view2131361948;

  @UiThread
  public AudioCutBottomFragment_ViewBinding(final AudioCutBottomFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.audioEndTextView = Utils.findRequiredViewAsType(source, R.id.tv_audio_end, "field 'audioEndTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'cancelButton' and method 'onClickCancelButton'");
    target.cancelButton = Utils.castView(view, R.id.bt_close, "field 'cancelButton'", Button.class);
    view2131361945 = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelButton();
      }
    });
    target.crystalRangeSeekbar = Utils.findRequiredViewAsType(source, R.id.rangeSeekbar, "field 'crystalRangeSeekbar'", CrystalRangeSeekbar.class);
    target.cutEndTextView = Utils.findRequiredViewAsType(source, R.id.tv_cut_end, "field 'cutEndTextView'", TextView.class);
    target.cutStartTextView = Utils.findRequiredViewAsType(source, R.id.tv_cut_start, "field 'cutStartTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_trim, "field 'useButton' and method 'onClickUseButton'");
    target.useButton = Utils.castView(view, R.id.bt_trim, "field 'useButton'", Button.class);
    view2131361948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUseButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioCutBottomFragment target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioEndTextView = null;
    target.cancelButton = null;
    target.crystalRangeSeekbar = null;
    target.cutEndTextView = null;
    target.cutStartTextView = null;
    target.useButton = null;

    // Removing the listeners drops the anonymous handlers that hold the fragment, so the buttons
    // no longer reference it.
    view2131361945.setOnClickListener(null);
    view2131361945 = null;
    view2131361948.setOnClickListener(null);
    view2131361948 = null;
  }
}
