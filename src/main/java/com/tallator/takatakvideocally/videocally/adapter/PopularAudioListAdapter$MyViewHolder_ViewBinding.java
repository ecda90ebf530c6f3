/*
 * Binds the six view fields of a PopularAudioListAdapter row holder to views found by id inside
 * the row, and clears them on unbind. Unlike the local list's binding there is no album field.
 * unbind nulls the fields and can succeed only once per binding.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.takatakvideocally.R;

public class PopularAudioListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PopularAudioListAdapter.MyViewHolder target;

  public PopularAudioListAdapter$MyViewHolder_ViewBinding(PopularAudioListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws with the quoted field name if the id is missing from source or the view has another
    // class.
    target.audioBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.ic_background_image, "field 'audioBackgroundImageView'", ImageView.class);
    target.audioImageCardView = Utils.findRequiredViewAsType(source, R.id.cv_play_pause, "field 'audioImageCardView'", CardView.class);
    target.audioNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'audioNameTextView'", TextView.class);
    target.audioPauseImageView = Utils.findRequiredViewAsType(source, R.id.ic_action_pause, "field 'audioPauseImageView'", ImageView.class);
    target.audioPlayImageView = Utils.findRequiredViewAsType(source, R.id.ic_action_play, "field 'audioPlayImageView'", ImageView.class);
    target.useCardView = Utils.findRequiredViewAsType(source, R.id.cv_use, "field 'useCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    // Clearing the target first makes a repeated unbind throw instead of nulling the fields twice.
    PopularAudioListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioBackgroundImageView = null;
    target.audioImageCardView = null;
    target.audioNameTextView = null;
    target.audioPauseImageView = null;
    target.audioPlayImageView = null;
    target.useCardView = null;
  }
}
