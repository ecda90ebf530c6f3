/*
 * Connects a SearchListAdapter.MyViewHolder to the views inside its inflated item layout, and
 * later disconnects them. The constructor looks up each view id under the source view and stores
 * it in the matching holder field, cast to that field's type. unbind then sets every one of those
 * fields back to null. Binding happens once per holder, and unbind can succeed only once for that
 * binding.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.WrapContentDraweeView;

public class SearchListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views. It is cleared by unbind, which is how a second unbind call
   * is detected.
   */
  private SearchListAdapter.MyViewHolder target;

  public SearchListAdapter$MyViewHolder_ViewBinding(SearchListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup carries the quoted field name, so ButterKnife can name the field in its
    // error if the id is not found under source.
    target.effectGradientView = Utils.findRequiredView(source, R.id.gradient_view, "field 'effectGradientView'");
    target.effectImageView = Utils.findRequiredViewAsType(source, R.id.effect_thumbimage, "field 'effectImageView'", WrapContentDraweeView.class);
    target.effectNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'effectNameTextView'", TextView.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.ib_favorite, "field 'favoriteBtn'", ImageButton.class);
    target.effectDownloadbtn = Utils.findRequiredViewAsType(source, R.id.effect_download, "field 'effectDownloadbtn'", ImageButton.class);
    target.bottom_relative = Utils.findRequiredViewAsType(source, R.id.bottom_relative, "field 'bottom_relative'", RelativeLayout.class);
    target.main_cardview = Utils.findRequiredViewAsType(source, R.id.cv_adapter_cardView, "field 'main_cardview'", CardView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.ib_favorite_anim, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.likesTextView = Utils.findRequiredViewAsType(source, R.id.txt_likes, "field 'likesTextView'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_launch_day, "field 'txt_date'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchListAdapter.MyViewHolder target = this.target;
    // The field is read into a local and nulled before anything else. Because of that order, a
    // repeated unbind throws here instead of silently clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.effectGradientView = null;
    target.effectImageView = null;
    target.effectNameTextView = null;
    target.favoriteBtn = null;
    target.effectDownloadbtn = null;
    target.bottom_relative = null;
    target.main_cardview = null;
    target.lottieAnimationView = null;
    target.likesTextView = null;
    target.txt_date = null;
  }
}
