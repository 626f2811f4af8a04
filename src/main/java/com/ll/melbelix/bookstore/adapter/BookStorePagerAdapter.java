/*
 * Pager adapter over a caller-supplied fragment list; the page count is the list size, and each
 * position returns the fragment at that index.
 */
package com.ll.melbelix.bookstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BookStorePagerAdapter extends FragmentPagerAdapter{

    List<Fragment> fragments;

    /**
     * Keeps the list by reference rather than copying it.
     */
    public BookStorePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
