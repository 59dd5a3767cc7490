/*
 * Subclass of ListDividerDecoration that only overrides hasDivider, so offsets and drawing both
 * follow the same choice.
 */
package com.valdania.pedometer.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线, 最后一项之后不画
 */
public class SkipLastDividerDecoration extends ListDividerDecoration {

    public SkipLastDividerDecoration(Context context, int orientation, int heightPx, int colour) {
        super(context, orientation, heightPx, colour);
    }

    @Override
    protected boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        // With 5 items, positions 0 to 3 get a divider and 4 does not; items without an adapter
        // position, such as ones being removed, get none.
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }
}
