/*
 * RecyclerView decoration that reserves space after each item and paints a divider drawable into
 * it. getItemOffsets adds the gap below or to the right of an item and onDraw paints the drawable
 * in that same spot; both ask hasDivider, which subclasses override to skip items.
 */
package com.valdania.pedometer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线, 画在每一项之后.
 * orientation 是分割线本身的方向: HORIZONTAL(0) 为行间的横线(竖直列表), VERTICAL 为列间的竖线.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;
    /**
     * Divider thickness in pixels, used both for the reserved gap and for the painted bounds.
     */
    private final int size;

    public ListDividerDecoration(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        int intrinsic = orientation == LinearLayoutManager.HORIZONTAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A drawable without an intrinsic size, such as a plain colour, reports -1, so the size
        // falls back to 1px.
        this.size = intrinsic > 0 ? intrinsic : 1;
    }

    public ListDividerDecoration(Context context, int orientation, int heightPx, int colour) {
        this.orientation = orientation;
        this.divider = new ColorDrawable(colour);
        this.size = heightPx;
    }

    /**
     * 该项之后是否画分割线
     */
    protected boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent, state)) {
            // Zero offsets keep skipped items flush with their neighbours.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are walked, so dividers are painted just for items currently laid
        // out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Item margin and translation are included so the line sits right below the
                // visible item during animations: bottom 100, margin 4 and size 2 paint rows 104
                // to 106.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
