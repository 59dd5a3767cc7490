// Stand-in for ViewPagerIndicator's FixedIndicatorView: a row of tabs, one view per tab from the
// adapter. The selected tab is setSelected(true) (so selectors in it show it), the others false;
// a tap on a tab selects its page in the pager.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout {
    /** Every tab gets an equal share of the width; any other split method gives each tab its own width. */
    public static final int SPLITMETHOD_EQUALS = 0;

    private int splitMethod = SPLITMETHOD_EQUALS;

    public FixedIndicatorView(Context context) {
        super(context);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSplitMethod(int splitMethod) {
        this.splitMethod = splitMethod;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(tabParams());
        }
    }

    private LayoutParams tabParams() {
        // The real FixedIndicatorView also has separate weight and wrap split methods; here any
        // value other than SPLITMETHOD_EQUALS gives wrapped widths.
        return splitMethod == SPLITMETHOD_EQUALS ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, final ViewPager pager) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getViewForTab(i, null, this);
            tab.setOnClickListener(v -> pager.setCurrentItem(position, false));
            addView(tab, tabParams());
        }
        setCurrentItem(pager.getCurrentItem());
    }

    void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
