/*
 * Integer halving drops an odd pixel: px 9 gives 4 per side and 8 between cells. The grid's outer
 * edges also get half, so the list's border is px/2.
 */
package com.norvenor.live.wallpapers.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts half of px on every side of each cell, so neighbouring cells are px apart.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public SpaceItemDecoration(int px) {
        space = px;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
