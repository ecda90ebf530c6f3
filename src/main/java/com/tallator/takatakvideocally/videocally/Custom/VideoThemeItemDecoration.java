/*
 * Puts the same space, in pixels as passed to the constructor, on all four sides of every
 * RecyclerView item.
 */
package com.tallator.takatakvideocally.videocally.Custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoThemeItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private int mSpace;

    public VideoThemeItemDecoration(Context context, int space) {
        this.context = context;
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own margin, so two items sit 2 * mSpace apart: a space
        // of 8 px gives a 16 px gap.
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        outRect.top = mSpace;
    }
}
