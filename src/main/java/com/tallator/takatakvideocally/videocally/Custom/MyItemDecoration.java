/*
 * Adds a 10 dp gap below each RecyclerView item that has an adapter position, converting dp to
 * pixels with the context's display metrics on every call.
 */
package com.tallator.takatakvideocally.videocally.Custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public MyItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int space = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        int itemPosition = parent.getChildAdapterPosition(view);
        // NO_POSITION is -1, so a view without an adapter position gets no gap; on a density of
        // 3.0 the 10 dp gap becomes 30 px.
        if (itemPosition > RecyclerView.NO_POSITION) {
            outRect.bottom = space;
        }
    }
}
