package com.synoren.lock.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Pager adapter that keeps each page as a fragment and saves the state
 * of the fragments it destroys.
 */
public abstract class MyFragmentStatePagerAdapter extends PagerAdapter {

    /**
     * Created on the first add or remove in a pass and set back to null in finishUpdate, so every
     * change between those calls goes into one object.
     */
    private FragmentTransaction curTransaction = null;

    /**
     * Both lists are indexed by page position and padded with null for gaps.
     */
    private ArrayList savedStates = new ArrayList();
    private ArrayList fragments = new ArrayList();
    private FragmentManager fragmentManager;

    public MyFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void startUpdate(View container) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(View container, int position) {
        Fragment fragment;
        // If we already have this item instantiated, there is
        // nothing to do. This can happen when we are restoring
        // the entire pager from its saved state, where the fragment
        // manager has already taken care of restoring fragments we
        // previously had instantiated.
        if (fragments.size() > position) {
            fragment = (Fragment) fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        fragment = getItem(position);
        // The state stored for this position is handed to the new fragment before it joins
        // curTransaction.
        if (savedStates.size() > position) {
            Fragment.SavedState fss = (Fragment.SavedState) savedStates
                    .get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Pads so set() cannot go out of range: size 1 and position 3 add three nulls, then index
        // 3 is set.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        curTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(View container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
        // Requires that instantiateItem already created this position; otherwise set() throws.
        fragments.set(position, null);

        curTransaction.remove(fragment);
    }

    @Override
    public void finishUpdate(View container) {
        if (curTransaction != null) {
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        Fragment fragment = (Fragment) object;
        // A page view matches only the exact view returned by the fragment's getView().
        return (fragment.getView() == view);
    }

    @Override
    public Parcelable saveState() {
        // Stays null when there are no saved states and no live fragments. Each live fragment is
        // stored under "f" plus its index, page 2 as "f2".
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates
                    .size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i=0; i<fragments.size(); i++) {
            Fragment f = (Fragment)fragments.get(i);
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader is set before any parcelable is read so the states are built with
            // it.
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterator keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Every key starting with "f" must be followed by an int; "f12" restores index 12,
                // anything else makes parseInt throw.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        fragments.set(index, f);
                    }
                }
            }
        }
    }

    public abstract Fragment getItem(int position);
}
