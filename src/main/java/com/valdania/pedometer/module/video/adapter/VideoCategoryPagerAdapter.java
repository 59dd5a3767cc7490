/*
 * Pager adapter with one VideoArticleListFragment page per video category, each titled by the
 * category name. setCategories swaps the tab data after removing every cached page fragment from
 * the FragmentManager. Because getItemPosition reports POSITION_NONE, the pager then rebuilds all
 * pages through getItem. Fragments are tracked by position as soft references, so they can be
 * removed later without the map alone keeping them alive.
 */
package com.valdania.pedometer.module.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.common.collect.Maps;
import com.valdania.pedometer.base.BaseFragment;
import com.valdania.pedometer.base.adapter.FragmentPageAdapter;
import com.valdania.pedometer.model.video.VideoCategoryModel;
import com.valdania.pedometer.module.video.fragment.VideoArticleListFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCategoryPagerAdapter extends FragmentPageAdapter {

    // 分页数据
    private List<VideoCategoryModel> categories = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Position-to-fragment map, filled by createPageFragment and emptied by clearFragments.
     */
    private HashMap<Integer, SoftReference<BaseFragment>> fragmentCache;

    public VideoCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragmentCache = Maps.newHashMap();
    }

    /**
     * 设置tab头部数据
     */
    public void setCategories(List data) {
        categories.clear();
        // Old fragments are removed before notifyDataSetChanged so the rebuilt pages come from
        // getItem rather than from fragments still attached; null data leaves zero pages.
        clearFragments();
        if (data != null)
            this.categories.addAll(data);

        notifyDataSetChanged();
    }

    public BaseFragment createPageFragment(int position) {
        VideoArticleListFragment fragment = VideoArticleListFragment
                .newInstance(categories.size() > position ? categories.get(position) : null, position);

        if (fragmentCache != null) {
            fragmentCache.put(position, new SoftReference<>(fragment));
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes the pager drop and recreate all of them after each
        // data change.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return createPageFragment(position);
    }

    private void clearFragments() {
        try {
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                if (fragmentCache != null) {
                    for (Map.Entry<Integer, SoftReference<BaseFragment>> entry : fragmentCache.entrySet()) {
                        SoftReference<BaseFragment> item = entry.getValue();
                        if (item != null && item.get() != null) {
                            transaction.remove(item.get());
                            item.clear();
                        }
                    }
                    transaction.commit();
                    // Runs the removal now, before the pager asks for new fragments; any exception
                    // is swallowed and the cache is cleared either way.
                    fragmentManager.executePendingTransactions();
                }
            }
        } catch (Exception ignore) {
        }
        fragmentCache.clear();
    }
}
