/*
 * Stand-in for the carousel library's CarouselLayoutManager (com.azoft.carousellayoutmanager, served
 * by no registry here): lays fixed-size items out in a row, the item at the scroll position centred
 * and the others one item width apart beside it, and scrolls horizontally between the first and the
 * last item.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;

    private final int orientation;
    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();
    private PostLayoutListener postLayoutListener;
    private int itemWidth;
    private int itemHeight;
    /** Scroll position in pixels: the centred item's index times the item width. */
    private int scrollOffset;
    private int centerItemPosition = RecyclerView.NO_POSITION;

    /**
     * Here the orientation only reaches transformChild, and items are always laid out in a row,
     * whereas the library lays them out in a column for VERTICAL.
     */
    public CarouselLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Always true in this stub; the library's manager scrolls horizontally only when it is
        // HORIZONTAL and has children.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            centerItemPosition = RecyclerView.NO_POSITION;
            return;
        }
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScrollOffset(state.getItemCount())));
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || itemWidth == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scrollOffset + dx, maxScrollOffset(state.getItemCount())));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    /** Pixels to scroll so that the item nearest the centre stands in it. */
    int offsetToCenter() {
        return itemWidth == 0 ? 0 : Math.round((float) scrollOffset / itemWidth) * itemWidth - scrollOffset;
    }

    private int maxScrollOffset(int itemCount) {
        return (itemCount - 1) * itemWidth;
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        float center = (float) scrollOffset / itemWidth;
        int side = getWidth() / 2 / itemWidth + 1;
        int first = Math.max(0, (int) Math.floor(center) - side);
        int last = Math.min(itemCount - 1, (int) Math.ceil(center) + side);
        int top = (getHeight() - itemHeight) / 2;
        for (int position = first; position <= last; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            float diff = position - center;
            int left = getWidth() / 2 - itemWidth / 2 + Math.round(diff * itemWidth);
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
            if (postLayoutListener != null) {
                ItemTransformation transformation = postLayoutListener.transformChild(child, diff, orientation);
                child.setScaleX(transformation.scaleX);
                child.setScaleY(transformation.scaleY);
                child.setTranslationX(transformation.translationX);
                child.setTranslationY(transformation.translationY);
            }
        }
        for (RecyclerView.ViewHolder scrap : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(scrap.itemView);
        }
        int centered = Math.round(center);
        if (centered != centerItemPosition) {
            centerItemPosition = centered;
            for (OnCenterItemSelectionListener listener : selectionListeners) {
                listener.onCenterItemChanged(centered);
            }
        }
    }

    public abstract static class PostLayoutListener {
        /** itemPositionToCenterDiff: the item's signed distance from the centre, in items. */
        public abstract ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }
}
