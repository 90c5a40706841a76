/*
 * Hands a ViewPager the fragments of a caller-supplied vector: the page count is the vector's
 * size, and page n is its element n.
 */
package com.jalmezo.phoneflash.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Vector;

/**
 * Serves the main screen's tab fragments in the order given.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final Vector<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, Vector<Fragment> fragments, Context context) {
        super(fm);
        // The vector is kept, not copied, so changing it changes the pages served.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
