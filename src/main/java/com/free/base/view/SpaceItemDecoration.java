/*
 * Gives every item the same offsets, in pixels, whatever its position.
 */
package com.free.base.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves vertical space below each item and horizontal space on both sides.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpace;
    private final int horizontalSpace;

    public SpaceItemDecoration(int verticalSpace, int horizontalSpace) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: horizontal 8 and vertical 16 give each item 8 on the left and right and 16
        // below, so two side-by-side items sit 16 apart.
        outRect.set(horizontalSpace, 0, horizontalSpace, verticalSpace);
    }
}
