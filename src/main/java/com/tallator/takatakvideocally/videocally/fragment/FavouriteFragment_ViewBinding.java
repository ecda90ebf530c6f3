/*
 * Holds the view bindings for FavouriteFragment: the constructor looks up three views in the
 * inflated layout by id and stores them in the fragment's fields, and unbind sets those fields
 * back to null.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.takatakvideocally.R;

public class FavouriteFragment_ViewBinding implements Unbinder {
   private FavouriteFragment target;

   public FavouriteFragment_ViewBinding(FavouriteFragment target, View source) {
      this.target = target;

      // Each lookup throws IllegalStateException if the id is missing from the layout or the view
      // has another type.
      target.favouriteRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'favouriteRecyclerView'", RecyclerView.class);
      target.emptyTitleText = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'emptyTitleText'", TextView.class);
      target.videoErrorView = Utils.findRequiredViewAsType(source, R.id.rv_no_video_view, "field 'videoErrorView'", RelativeLayout.class);
   }

   @Override
   public void unbind() {
      FavouriteFragment target = this.target;
      // A second unbind call throws, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.favouriteRecyclerView = null;
      target.emptyTitleText = null;
      target.videoErrorView = null;
   }
}
