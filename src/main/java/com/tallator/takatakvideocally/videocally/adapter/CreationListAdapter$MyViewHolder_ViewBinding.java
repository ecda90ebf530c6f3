/*
 * Ties a CreationListAdapter row holder to the views of its row layout. The constructor finds the
 * thumbnail and the delete and share cards by id in the source view and stores them on the holder,
 * and unbind clears those fields again.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.WrapContentDraweeView;

public class CreationListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CreationListAdapter.MyViewHolder target;

  @UiThread
  public CreationListAdapter$MyViewHolder_ViewBinding(CreationListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another class, and the
    // message names the quoted field.
    target.effectImageView = Utils.findRequiredViewAsType(source, R.id.iv_theme_image, "field 'effectImageView'", WrapContentDraweeView.class);
    target.deleteVideoCardView = Utils.findRequiredViewAsType(source, R.id.cv_delete, "field 'deleteVideoCardView'", CardView.class);
    target.shareVideoCardView = Utils.findRequiredViewAsType(source, R.id.cv_share, "field 'shareVideoCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreationListAdapter.MyViewHolder target = this.target;
    // The target is set to null below, so a second unbind reaches this line and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.effectImageView = null;
    target.deleteVideoCardView = null;
    target.shareVideoCardView = null;
  }
}
