/*
 * Pager adapter that serves a given list of fragments, one per page, with optional titles in
 * pages.
 */
package com.norvenor.live.wallpapers.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    /**
     * Titles by page position. When null, every title is empty; otherwise it must have an entry
     * for each page.
     */
    public String[] pages;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (pages == null){
            return "";
        }
        return pages[position];
    }

    @Override
    public final int getCount() {
        // A null fragment list counts as no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

}
