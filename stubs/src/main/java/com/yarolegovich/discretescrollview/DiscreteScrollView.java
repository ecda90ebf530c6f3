// Stand-in for DiscreteScrollView: a horizontal RecyclerView that centres one item at a time.
// Side padding lets the first and last items reach the centre, a snap helper settles every
// scroll on an item, and the scroll-state listeners hear onScrollStart when a scroll begins,
// onScroll while it moves and onScrollEnd(holder, position) once it has settled.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener {

        void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition);

        void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition);

        // scrollPosition: how far the current item has moved off centre, in item widths,
        // positive towards newPosition > currentPosition.
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newCurrent);
    }

    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private SnapHelper snapHelper;
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = NO_POSITION;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        setSlideOnFling(false);
    }

    // With slide on fling a fling may pass several items; without it, it moves one item.
    public void setSlideOnFling(boolean slideOnFling) {
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        snapHelper = slideOnFling ? new LinearSnapHelper() : new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        transformItems();
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener listener) {
        scrollStateChangeListeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        if (currentPosition == NO_POSITION) {
            currentPosition = 0;
        }
        // The start padding is where the layout manager puts the item scrolled to, so half the
        // free width puts it in the centre.
        final int padding = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
        if (padding != getPaddingLeft() || padding != getPaddingRight()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                    DiscreteScrollView.super.scrollToPosition(currentPosition);
                }
            });
        }
        transformItems();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
        View currentView = getLayoutManager().findViewByPosition(currentPosition);
        if (currentView == null || currentView.getWidth() == 0 || scrollStateChangeListeners.isEmpty()) {
            return;
        }
        float offset = (getWidth() / 2f - centerX(currentView)) / currentView.getWidth();
        float scrollPosition = Math.max(-1, Math.min(1, offset));
        int newPosition = currentPosition + (offset > 0 ? 1 : offset < 0 ? -1 : 0);
        if (newPosition < 0 || getAdapter() == null || newPosition >= getAdapter().getItemCount()) {
            newPosition = currentPosition;
        }
        ViewHolder currentHolder = getChildViewHolder(currentView);
        ViewHolder newHolder = findViewHolderForAdapterPosition(newPosition);
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScroll(scrollPosition, currentPosition, newPosition, currentHolder, newHolder);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            if (!scrolling) {
                scrolling = true;
                ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
                for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                    listener.onScrollStart(holder, currentPosition);
                }
            }
            return;
        }
        View centred = snapHelper.findSnapView(getLayoutManager());
        if (!scrolling || centred == null) {
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), centred);
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            // The snap helper scrolls on to the item; the scroll ends when that settles.
            return;
        }
        scrolling = false;
        currentPosition = getChildAdapterPosition(centred);
        ViewHolder holder = getChildViewHolder(centred);
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScrollEnd(holder, currentPosition);
        }
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0) {
                itemTransformer.transformItem(child, (centerX(child) - getWidth() / 2f) / child.getWidth());
            }
        }
    }

    private static float centerX(View view) {
        return (view.getLeft() + view.getRight()) / 2f;
    }
}
