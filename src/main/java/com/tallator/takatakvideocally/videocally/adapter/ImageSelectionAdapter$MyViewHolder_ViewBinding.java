/*
 * Ties an ImageSelectionAdapter row holder to its row. The constructor finds the edit and select
 * overlays and the image by id and stores them on the holder, and unbind sets all three to null.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.takatakvideocally.R;

public class ImageSelectionAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ImageSelectionAdapter.MyViewHolder target;

  @UiThread
  public ImageSelectionAdapter$MyViewHolder_ViewBinding(ImageSelectionAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and names the quoted
    // field.
    target.editImageLayout = Utils.findRequiredViewAsType(source, R.id.fl_image_edit, "field 'editImageLayout'", FrameLayout.class);
    target.selectImageLayout = Utils.findRequiredViewAsType(source, R.id.fl_image_select, "field 'selectImageLayout'", FrameLayout.class);
    target.selectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'selectedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectionAdapter.MyViewHolder target = this.target;
    // Fires when unbind runs again after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editImageLayout = null;
    target.selectImageLayout = null;
    target.selectedImageView = null;
  }
}
