/*
 * Binds the three views of the creations layout to MyCreationFragment's fields and clears them on
 * unbind. Each lookup fails with an error naming the field if its id is missing or the view has
 * another type. A second unbind throws because the target is already cleared.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.takatakvideocally.R;

public class MyCreationFragment_ViewBinding implements Unbinder {
    private MyCreationFragment target;

    public MyCreationFragment_ViewBinding(MyCreationFragment target, View source) {
        this.target = target;

        target.downloadedVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'downloadedVideoRecyclerView'", RecyclerView.class);
        target.emptyTitleText = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'emptyTitleText'", TextView.class);
        target.videoErrorView = Utils.findRequiredViewAsType(source, R.id.rv_no_video_view, "field 'videoErrorView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyCreationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call stops at the check above.
        this.target = null;

        target.downloadedVideoRecyclerView = null;
        target.emptyTitleText = null;
        target.videoErrorView = null;
    }
}
