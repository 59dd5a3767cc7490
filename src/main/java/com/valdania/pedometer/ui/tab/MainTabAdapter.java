/*
 * Supplies the three main tabs to an indicator view pager. getViewForTab fills each tab's icon and
 * label from two parallel arrays. getFragmentForPage returns the page for a position, creating it
 * on first request and keeping it in a soft-reference cache keyed by position. Under memory
 * pressure a cached fragment may be cleared, and a new one is then built and cached again.
 * getCount follows the titles array, so every title needs an icon at the same index.
 */
package com.valdania.pedometer.ui.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.ui.fragment.TabHomeFragment;
import com.valdania.pedometer.ui.fragment.TabMineFragment;
import com.valdania.pedometer.ui.fragment.TabVideoFragment;
import com.valdania.pedometer.utils.ViewFinder;

import java.lang.ref.SoftReference;

public class MainTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * Fragment缓存
     */
    private SparseArray<SoftReference<Fragment>> fragmentCache = null;
    /**
     * 普通显示view布局对象
     */
    private LayoutInflater inflater = null;

    /**
     * Index i of tabTitles and tabIcons describes the same tab: 0 is the home fragment, 1 the
     * video fragment and 2 the mine fragment.
     */
    private String[] tabTitles = null;

    private int[] tabIcons = null;

    private BaseActivity activity = null;

    public MainTabAdapter(FragmentManager fm, BaseActivity activity) {
        super(fm);
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.fragmentCache = new SparseArray<>();
        initTabs();
    }

    private void initTabs() {
        tabTitles = new String[]{"头条", "视频", "我的"};
        tabIcons = new int[]{R.drawable.main_tab_home_selector, R.drawable.main_tab_video_selector, R.drawable.main_tab_mine_selector};
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused as is; attachToRoot is false because the indicator adds
        // the returned view itself.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.main_gridview_tab_item, container, false);
        }
        ImageView iv = (ImageView) ViewFinder.findViewCached(convertView, R.id.view_main_tab_iv);
        TextView tv = (TextView) ViewFinder.findViewCached(convertView, R.id.view_main_tab_tv);
        tv.setText(tabTitles[position]);
        iv.setImageResource(tabIcons[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        SoftReference<Fragment> ref = fragmentCache.get(position);
        Fragment fragment;
        // A live cached fragment is returned at once, so repeated requests for a position get the
        // same instance.
        if (null != ref && null != ref.get()) {
            return ref.get();
        }
        switch (position) {
            case 0:
                fragment = new TabHomeFragment();
                break;
            case 1:
                fragment = new TabVideoFragment();
                break;
            // Any position other than 0 or 1 gets the mine fragment; with three tabs that is
            // position 2.
            default:
                fragment = new TabMineFragment();
                break;
        }
        // Reached only when no live fragment was cached, so the new fragment replaces any entry
        // whose reference was cleared.
        if (null == ref || null == ref.get()) {
            ref = new SoftReference<>(fragment);
            fragmentCache.put(position, ref);
        }
        return fragment;
    }
}
