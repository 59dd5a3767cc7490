// Stand-in for ViewPagerIndicator's IndicatorViewPager: joins a FixedIndicatorView tab strip and
// a ViewPager, with one adapter (IndicatorFragmentPagerAdapter) giving the tab views and the page
// fragments. The strip's selection follows the pager's page.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {
    private final FixedIndicatorView indicatorView;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;

    public IndicatorViewPager(final FixedIndicatorView indicatorView, ViewPager viewPager) {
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
    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setTabs(adapter, viewPager);
    }

    /** Pages kept on each side of the current one. */
    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /** Selects a page, scrolling to it when smooth. */
    public void setCurrentItem(int position, boolean smooth) {
        viewPager.setCurrentItem(position, smooth);
        indicatorView.setCurrentItem(position);
    }

    /** The current page. */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public IndicatorFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * The tabs and their fragments. The pages go through a FragmentPagerAdapter, which marks the
     * current page's fragment with setUserVisibleHint(true) and the page it leaves with false.
     */
    public static abstract class IndicatorFragmentPagerAdapter {
        private final PagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return IndicatorFragmentPagerAdapter.this.getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        /** The number of tabs. */
        public abstract int getCount();

        /** The view of a tab. */
        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        /** The fragment of a page. */
        public abstract Fragment getFragmentForPage(int position);

        /** The pager's adapter of fragments. */
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
