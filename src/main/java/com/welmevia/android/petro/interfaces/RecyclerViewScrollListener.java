package com.welmevia.android.petro.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * Tells the scroll direction, and asks for the next page once the list is scrolled down to its
 * end. It asks once for each row count, so a page that is still loading is not asked for again.
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private int lastLoadCount = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            onScrollDown();
            int itemCount = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
            if (!recyclerView.canScrollVertically(1) && itemCount != lastLoadCount) {
                lastLoadCount = itemCount;
                onLoadMore();
            }
        } else if (dy < 0) {
            onScrollUp();
        }
    }

    public abstract void onLoadMore();

    public abstract void onScrollUp();

    public abstract void onScrollDown();
}
