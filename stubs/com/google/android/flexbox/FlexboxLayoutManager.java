package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for FlexboxLayoutManager: a small replacement written for this project; a
 * RecyclerView.LayoutManager that lays its items in a row from the start edge, each at its own
 * size, and (with FlexWrap.WRAP) wraps to the next line when the row is full. It lays out all
 * items at once (for short lists such as chips) and scrolls vertically when they don't fit.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private boolean wrap;
    private int scrollY;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    /** Rows are the only direction laid out here (FlexDirection.ROW). */
    public void setFlexDirection(int flexDirection) {
    }

    /** Items start at the start edge (JustifyContent.FLEX_START). */
    public void setJustifyContent(int justifyContent) {
    }

    /**
     * Only WRAP changes anything here, and WRAP_REVERSE lays out like NOWRAP. Flexbox would
     * reverse the line order instead.
     */
    public void setFlexWrap(int flexWrap) {
        wrap = flexWrap == FlexWrap.WRAP;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (wrap && x > left && x + w > right) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y - scrollY, x + w, y + h - scrollY);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        contentHeight = y + lineHeight + getPaddingBottom();
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int consumed = Math.max(-scrollY, Math.min(dy, max - scrollY));
        scrollY += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
