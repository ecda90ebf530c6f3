/*
 * Binds seven views of a HomeFragment layout to the fragment's fields and clears them again. The
 * constructor looks up each id in the given root view and casts it to the field's type. unbind
 * nulls the same fields and works only once per binding, because a second call finds no target and
 * throws.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tallator.takatakvideocally.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Each lookup fails with an error naming the field if its id is missing from source or the
     * view has another type, so the layout must hold all seven ids before binding.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.Effect_Recyclerview = Utils.findRequiredViewAsType(source, R.id.effect_recyclerview, "field 'Effect_Recyclerview'", RecyclerView.class);
        target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.rv_no_internet, "field 'noInternetLayout'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'progressBar'", SpinKitView.class);
        target.progressContainer = Utils.findRequiredViewAsType(source, R.id.lv_progress_container, "field 'progressContainer'", LinearLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.category_linear = Utils.findRequiredViewAsType(source, R.id.category_linear, "field 'category_linear'", LinearLayout.class);
        target.Cat_Recyclerview = Utils.findRequiredViewAsType(source, R.id.cat_recyclerview, "field 'Cat_Recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared before any view is dropped, so a
        // repeated unbind reaches the null check and throws instead of touching the fragment.
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.Effect_Recyclerview = null;
        target.noInternetLayout = null;
        target.progressBar = null;
        target.progressContainer = null;
        target.mSwipeRefreshLayout = null;
        target.category_linear = null;
        target.Cat_Recyclerview = null;
    }
}
