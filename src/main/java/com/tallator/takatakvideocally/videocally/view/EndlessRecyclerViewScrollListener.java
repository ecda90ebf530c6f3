package com.tallator.takatakvideocally.videocally.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener whose subclasses load the next page of a list.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
