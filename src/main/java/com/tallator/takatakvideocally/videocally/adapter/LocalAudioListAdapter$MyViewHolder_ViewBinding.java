/*
 * Binds the seven view fields of a LocalAudioListAdapter row holder to views found by id inside
 * the row, and clears them again on unbind. The constructor looks up each view in the given source
 * view and assigns it to the matching holder field. unbind nulls the same fields and can succeed
 * only once per binding.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.takatakvideocally.R;

public class LocalAudioListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LocalAudioListAdapter.MyViewHolder target;

  public LocalAudioListAdapter$MyViewHolder_ViewBinding(LocalAudioListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing from source or the found view
    // is not of the requested class, so every id here must exist in the row layout.
    target.audioAlbumTextView = Utils.findRequiredViewAsType(source, R.id.tv_audio_album, "field 'audioAlbumTextView'", TextView.class);
    target.audioBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.ic_background_image, "field 'audioBackgroundImageView'", ImageView.class);
    target.audioImageCardView = Utils.findRequiredViewAsType(source, R.id.cv_play_pause, "field 'audioImageCardView'", CardView.class);
    target.audioNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'audioNameTextView'", TextView.class);
    target.audioPauseImageView = Utils.findRequiredViewAsType(source, R.id.ic_action_pause, "field 'audioPauseImageView'", ImageView.class);
    target.audioPlayImageView = Utils.findRequiredViewAsType(source, R.id.ic_action_play, "field 'audioPlayImageView'", ImageView.class);
    target.useCardView = Utils.findRequiredViewAsType(source, R.id.cv_use, "field 'useCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    // The holder is copied locally so the field can be cleared first; a second unbind then sees
    // null and throws instead of passing silently.
    LocalAudioListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioAlbumTextView = null;
    target.audioBackgroundImageView = null;
    target.audioImageCardView = null;
    target.audioNameTextView = null;
    target.audioPauseImageView = null;
    target.audioPlayImageView = null;
    target.useCardView = null;
  }
}
