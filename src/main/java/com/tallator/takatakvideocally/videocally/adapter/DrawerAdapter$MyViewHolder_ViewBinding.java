/*
 * Ties a DrawerAdapter row holder to its row views. The constructor finds the icon, the label and
 * the row container by id and stores them on the holder, and unbind sets the three fields back to
 * null.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.takatakvideocally.R;

public class DrawerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DrawerAdapter.MyViewHolder target;

  @UiThread
  public DrawerAdapter$MyViewHolder_ViewBinding(DrawerAdapter.MyViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws with the quoted field name in the message.
    target.actionImageView = Utils.findRequiredViewAsType(source, R.id.iv_drawer_action, "field 'actionImageView'", ImageView.class);
    target.actionNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_drawer_action_name, "field 'actionNameTextView'", TextView.class);
    target.rowLayout = Utils.findRequiredViewAsType(source, R.id.rv_drawer_adapter, "field 'rowLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerAdapter.MyViewHolder target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionImageView = null;
    target.actionNameTextView = null;
    target.rowLayout = null;
  }
}
