/*
 * Feeds a ViewPager one ArticleListFragment per article category, titling each page with the
 * category name. setCategories swaps the list, removes the fragments built so far in one
 * FragmentManager transaction, then notifies the pager. Because getItemPosition returns
 * POSITION_NONE, the pager then rebuilds its pages through getItem, which calls createFragment.
 * createFragment records each new fragment in a position-keyed cache that only the removal step
 * reads.
 */
package com.valdania.pedometer.module.article.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.common.collect.Maps;
import com.valdania.pedometer.base.BaseFragment;
import com.valdania.pedometer.base.adapter.FragmentPageAdapter;
import com.valdania.pedometer.model.article.ArticleCategoryModel;
import com.valdania.pedometer.module.article.fragment.ArticleListFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleCategoryPagerAdapter extends FragmentPageAdapter {
    private List<ArticleCategoryModel> categories = new ArrayList<>();
    //fragment 缓存
    private HashMap<Integer, SoftReference<BaseFragment>> fragmentCache;

    private FragmentManager fragmentManager;

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public ArticleCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragmentCache = Maps.newHashMap();
    }

    public void setCategories(List<ArticleCategoryModel> categories) {
        this.categories.clear();
        // Old fragments are removed before the new list is copied in and the pager is notified, so
        // no page built for the previous categories stays attached under a position that now means
        // another category.
        destroyFragments();
        if (categories != null)
            this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public BaseFragment createFragment(int position) {
        // A position past the end of the list gives a fragment with a null category rather than an
        // exception.
        BaseFragment fragment = ArticleListFragment.newInstance(categories.size() > position ? categories.get(position) : null, position);

        if (fragmentCache != null)
            fragmentCache.put(position, new SoftReference(fragment));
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
        // POSITION_NONE marks every existing page as gone on each notifyDataSetChanged. This
        // forces the pager to recreate all pages instead of reusing fragments bound to old
        // categories.
        return POSITION_NONE;
    }

    private void destroyFragments() {
        try {
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (fragmentCache != null) {
                    for (Map.Entry<Integer, SoftReference<BaseFragment>> entry : fragmentCache.entrySet()) {
                        SoftReference<BaseFragment> softReference = entry.getValue();
                        if (softReference != null && softReference.get() != null) {
                            transaction.remove(softReference.get());
                            softReference.clear();
                        }
                    }
                    // Committing and then executing pending transactions applies the removals at
                    // once, before the pager asks for new fragments.
                    transaction.commit();
                    fragmentManager.executePendingTransactions();
                }
            }
        } catch (Exception e) {
        }
        // The cache is cleared even when no FragmentManager is set or the transaction threw.
        // Afterwards it holds only fragments made since the last setCategories.
        fragmentCache.clear();
    }
}
