/*
 * Stand-in for groundrecycleradapter's GroupItemDecoration (not served by any registry): draws the
 * child divider between consecutive child rows of the same group of a GroupRecyclerAdapter.
 */
package com.githang.groundrecycleradapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private final GroupRecyclerAdapter<?, ?, ?> adapter;
    private Drawable childDivider;

    public GroupItemDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setChildDivider(Drawable divider) {
        childDivider = divider;
    }

    private int dividerHeight() {
        return Math.max(1, childDivider.getIntrinsicHeight());
    }

    /** Whether a divider goes below the row at this position. */
    private boolean dividerBelow(int position) {
        if (position == RecyclerView.NO_POSITION || position + 1 >= adapter.getItemCount()) {
            return false;
        }
        int[] here = adapter.getGroupChildPosition(position);
        int[] next = adapter.getGroupChildPosition(position + 1);
        return here[1] >= 0 && next[1] >= 0 && here[0] == next[0];
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerBelow(parent.getChildAdapterPosition(view)) ? dividerHeight() : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (dividerBelow(parent.getChildAdapterPosition(child))) {
                int top = child.getBottom() + Math.round(child.getTranslationY());
                childDivider.setBounds(left, top, right, top + dividerHeight());
                childDivider.draw(c);
            }
        }
    }
}
