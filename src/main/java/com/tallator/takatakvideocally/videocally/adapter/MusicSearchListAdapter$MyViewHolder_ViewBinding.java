/*
 * ButterKnife binding for one music search row that looks up each view by id in the row and
 * assigns it to the matching holder field. unbind clears the holder's view fields and may run only
 * once for each binding.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.takatakvideocally.R;

public class MusicSearchListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MusicSearchListAdapter.MyViewHolder target;

  public MusicSearchListAdapter$MyViewHolder_ViewBinding(MusicSearchListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field text, when the id is
    // missing or the view has another type.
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
    MusicSearchListAdapter.MyViewHolder target = this.target;
    // A second unbind fails, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its holder first, so a repeated call is caught by the check above.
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
