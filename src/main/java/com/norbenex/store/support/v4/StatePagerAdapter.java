/*
 * Keeps one live framework fragment per pager page and batches every add and remove into one
 * transaction, which finishUpdate commits and runs at once. instantiateItem reuses a cached
 * fragment or asks getItem for a new one, seeding it with any state that destroyItem saved when
 * that position was last taken away. setPrimaryItem moves menu visibility and the user-visible
 * hint to the current page. mFragments and mSavedState are both indexed by position and padded
 * with nulls. saveState and restoreState carry both lists across a restart of the host.
 */
package com.norbenex.store.support.v4;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over framework fragments: each page is a fragment added to the pager; a page that
 * leaves is removed and only its saved state kept, to be handed to the fragment made again for it.
 */
public abstract class StatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * Opened lazily by the first add or remove of an update, shared by later calls, then committed
     * and cleared in finishUpdate.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * Saved state per position, null where none was kept; an entry is not cleared when its page is
     * made again.
     */
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    /**
     * Live fragment per position; null where the page was destroyed or never made.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Fragment whose menu and hint were last turned on, compared by reference so repeated calls
     * for the same page do nothing.
     */
    private Fragment mCurrentPrimaryItem;

    public StatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Called only when no live fragment is cached for the position, so each call must return a new
     * fragment.
     */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached fragment, for example one put back by restoreState, is returned as is so a
        // second copy is not added.
        if (mFragments.size() > position && mFragments.get(position) != null) {
            return mFragments.get(position);
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // State is set before the add below, since the framework accepts initial saved state only
        // for a fragment not yet added.
        if (mSavedState.size() > position && mSavedState.get(position) != null) {
            fragment.setInitialSavedState(mSavedState.get(position));
        }
        // Pads with nulls so set(position) is in range; with size 1 and position 3, three nulls
        // are added.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // New pages start hidden; only setPrimaryItem turns these on, for one page at a time.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);
        // Queued in the shared transaction against the container's view id; nothing happens until
        // finishUpdate.
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Same padding as in instantiateItem, so set(position) below is in range.
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // Only an added fragment has state to save; otherwise null is stored, which also drops any
        // older state at this position.
        mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        // Clearing the cache makes the next instantiateItem for this position build a new fragment
        // from the saved state.
        mFragments.set(position, null);
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Allowing state loss keeps a commit after the host saved its state from throwing;
            // running pending work right away gives the added fragments their views before
            // isViewFromObject is asked.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page view belongs to the fragment whose root view it is.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        // Null entries are stored as well, so positions keep their indexes after a restore.
        state.putParcelableArrayList("states", new ArrayList<Parcelable>(mSavedState));
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            // Each live, added fragment is stored by the manager under "f" plus its position, for
            // example "f2" for position 2.
            if (f != null && f.isAdded()) {
                mFragmentManager.putFragment(state, "f" + i, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        // The loader must be set before reading, so the fragment saved states can be unparcelled.
        bundle.setClassLoader(loader);
        // Both lists are emptied first, so nothing from before the restore is left at any
        // position.
        mSavedState.clear();
        mFragments.clear();
        for (Parcelable p : bundle.getParcelableArrayList("states")) {
            mSavedState.add((Fragment.SavedState) p);
        }
        for (String key : bundle.keySet()) {
            // Only fragment keys start with "f"; "f3" parses to index 3, and "states" is skipped.
            if (key.startsWith("f")) {
                int index = Integer.parseInt(key.substring(1));
                Fragment f = mFragmentManager.getFragment(bundle, key);
                while (mFragments.size() <= index) {
                    mFragments.add(null);
                }
                // Restored fragments start hidden, as in instantiateItem, until setPrimaryItem
                // picks the current page.
                f.setMenuVisibility(false);
                mFragments.set(index, f);
            }
        }
    }
}
