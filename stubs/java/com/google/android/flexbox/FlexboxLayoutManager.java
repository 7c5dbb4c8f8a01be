// Stand-in for Flexbox's FlexboxLayoutManager: lays RecyclerView children out left to right in rows that
// wrap (flexWrap WRAP) and are centred (justifyContent CENTER) or start-aligned; scrolls vertically when
// the rows are taller than the view. Only the ROW direction is supported.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // These are plain RecyclerView params rather than Flexbox's own LayoutParams, so flexGrow,
        // flexShrink and alignSelf do not exist here and every item keeps its measured width.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        // Every item is created and attached on each layout pass, not just the visible ones;
        // Flexbox's manager recycles rows that scroll out of view.
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = widthOf(child);
            if (flexWrap == FlexWrap.WRAP && !row.isEmpty() && rowWidth + width > available) {
                top += placeRow(row, rowWidth, left, available, top);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += width;
        }
        top += placeRow(row, rowWidth, left, available, top);
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** Places one row at top and returns its height. */
    private int placeRow(List<View> row, int rowWidth, int left, int available, int top) {
        // Any justifyContent other than CENTER starts the row at the left padding, so FLEX_END and
        // the SPACE_ values act as FLEX_START here, unlike in Flexbox.
        int x = left + (justifyContent == JustifyContent.CENTER ? Math.max(0, (available - rowWidth) / 2) : 0);
        int height = 0;
        for (View child : row) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = widthOf(child);
            int childHeight = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            layoutDecoratedWithMargins(child, x, top, x + width, top + childHeight);
            x += width;
            height = Math.max(height, childHeight);
        }
        return height;
    }

    private int widthOf(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return maxScroll() > 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int delta = Math.max(-scrollOffset, Math.min(dy, maxScroll() - scrollOffset));
        scrollOffset += delta;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
