/*
 * Ties an ImageSelectAdapter row holder to its single image view, found by id in the constructor
 * and cleared again by unbind.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.takatakvideocally.R;

public class ImageSelectAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ImageSelectAdapter.MyViewHolder target;

  @UiThread
  public ImageSelectAdapter$MyViewHolder_ViewBinding(ImageSelectAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or the view is not an ImageView.
    target.selectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'selectedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectAdapter.MyViewHolder target = this.target;
    // Reached on a repeated unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedImageView = null;
  }
}
