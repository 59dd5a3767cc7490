// Stand-in for ViewPagerIndicator's SViewPager: the support library's ViewPager, as the main
// screen's layout names it.
package com.shizhefei.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Unlike the real SViewPager, this stub has no setCanScroll switch, so swiping between pages is
 * always on.
 */
public class SViewPager extends ViewPager {

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
