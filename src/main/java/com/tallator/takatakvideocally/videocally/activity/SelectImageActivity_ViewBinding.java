/*
 * Connects SelectImageActivity's views and click handlers to the inflated layout and clears them
 * again. The constructor finds each required view by id and fills the six view fields. It attaches
 * debounced click listeners that call onClickDoneButton and onClickBack. unbind nulls those fields
 * and detaches both listeners, and it may run only once.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallator.takatakvideocally.R;

public class SelectImageActivity_ViewBinding implements Unbinder {
  private SelectImageActivity target;

  private View view7f0a00f2;

  private View view7f0a0184;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public SelectImageActivity_ViewBinding(SelectImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectImageActivity_ViewBinding(final SelectImageActivity target, View source) {
    this.target = target;

    View view;
    // The done card is both a field and a click target, so a single lookup serves both. The view
    // is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.cv_done, "field 'doneButtonCardView' and method 'onClickDoneButton'");
    target.doneButtonCardView = Utils.castView(view, R.id.cv_done, "field 'doneButtonCardView'", CardView.class);
    view7f0a00f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton();
      }
    });
    target.imageCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_selected_image_count, "field 'imageCountTextView'", TextView.class);
    target.imageListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image_list, "field 'imageListRecyclerView'", RecyclerView.class);
    target.imageSelectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image_selection, "field 'imageSelectionRecyclerView'", RecyclerView.class);
    target.selectImagesLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_select_images, "field 'selectImagesLinearLayout'", LinearLayout.class);
    target.spinnerAlbum = Utils.findRequiredViewAsType(source, R.id.sp_album_name, "field 'spinnerAlbum'", Spinner.class);
    // The back icon only takes clicks, so no field holds it; view7f0a0184 keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.ib_icon_back, "method 'onClickBack'");
    view7f0a0184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    SelectImageActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneButtonCardView = null;
    target.imageCountTextView = null;
    target.imageListRecyclerView = null;
    target.imageSelectionRecyclerView = null;
    target.selectImagesLinearLayout = null;
    target.spinnerAlbum = null;

    // Detaching the listeners drops the views' hold on the activity through the captured target.
    view7f0a00f2.setOnClickListener(null);
    view7f0a00f2 = null;
    view7f0a0184.setOnClickListener(null);
    view7f0a0184 = null;
  }
}
