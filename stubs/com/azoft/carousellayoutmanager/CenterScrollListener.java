/*
 * Stand-in for the carousel library's CenterScrollListener (com.azoft.carousellayoutmanager, served
 * by no registry here): when a scroll ends, brings the nearest item to the centre.
 */
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof CarouselLayoutManager) {
            int offset = ((CarouselLayoutManager) recyclerView.getLayoutManager()).offsetToCenter();
            if (offset != 0) {
                recyclerView.smoothScrollBy(offset, 0);
            }
        }
    }
}
