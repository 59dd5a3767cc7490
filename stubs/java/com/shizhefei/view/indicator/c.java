// Stand-in for ViewPagerIndicator's indicator pager, under the one-letter name MainActivity uses:
// joins a FixedIndicatorView tab strip and a ViewPager, with one adapter (c.a_2) giving the tab
// views and the page fragments. The strip's selection follows the pager's page.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class c {
    private final FixedIndicatorView indicatorView;
    private final ViewPager viewPager;
    private a_2 adapter;

    public c(final FixedIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position);
            }
        });
    }

    /** Gives the adapter's fragments to the pager and its tab views to the strip. */
    public void a(a_2 adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter.b());
        indicatorView.setTabs(adapter, viewPager);
    }

    /** Pages kept on each side of the current one. */
    public void a(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /** Selects a page, scrolling to it when smooth. */
    public void a(int position, boolean smooth) {
        viewPager.setCurrentItem(position, smooth);
        indicatorView.setCurrentItem(position);
    }

    /** The current page. */
    public int c() {
        return viewPager.getCurrentItem();
    }

    public a_2 d() {
        return adapter;
    }

    /**
     * The tabs and their fragments. The pages go through a FragmentPagerAdapter, which marks the
     * current page's fragment with setUserVisibleHint(true) and the page it leaves with false.
     */
    public static abstract class a_2 {
        private final PagerAdapter pagerAdapter;

        public a_2(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return a_2.this.b(position);
                }

                @Override
                public int getCount() {
                    return a_2.this.a();
                }
            };
        }

        /** The number of tabs. */
        public abstract int a();

        /** The view of a tab. */
        public abstract View a(int position, View convertView, ViewGroup container);

        /** The fragment of a page. */
        public abstract Fragment b(int position);

        public int getCount() {
            return a();
        }

        /** The pager's adapter of fragments. */
        public PagerAdapter b() {
            return pagerAdapter;
        }
    }
}
