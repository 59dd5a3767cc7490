/*
 * Pager adapter that creates each page's fragment once through getItem and keeps it in a list
 * indexed by position. The pager calls startUpdate, then instantiateItem or destroyItem per page,
 * then setPrimaryItem and finishUpdate. The first add or remove opens one shared transaction, and
 * finishUpdate commits it. Only the primary page has its menu and user-visible hint on. Nothing is
 * saved, so pages are rebuilt after a restore.
 */
package com.valdania.pedometer.base.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentPageAdapter extends PagerAdapter {

    private FragmentTransaction currentTransaction = null;
    /**
     * Index equals pager position; a null slot means the page is not yet created or was destroyed.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment = null;
    private final FragmentManager fragmentManager;

    public FragmentPageAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a pager without an id cannot host
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = null;
        // A live fragment for this position is reused without touching the transaction.
        if (fragments.size() > position) {
            f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        f = getItem(position);
        // Pads with nulls so set(position) is in range; e.g. size 1 and position 3 adds three
        // nulls, reaching size 4.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start hidden; setPrimaryItem reveals only the current one.
        f.setMenuVisibility(false);
        f.setUserVisibleHint(false);
        // A fragment from getItem that is already held at another position is not added twice; it
        // is still returned, but this slot stays null.
        if (fragments.contains(f) == false) {
            fragments.set(position, f);
            currentTransaction.add(container.getId(), f);
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Clearing the slot makes the next instantiateItem call getItem again for this position.
        fragments.set(position, null);
        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only on a change, turning the old primary off before the new one on.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Commits synchronously, so added fragments are attached before the pager goes on;
            // allowing state loss keeps the commit from failing after the host's state is saved.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view only when that view is the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
