/*
 * Serves a fixed set of fragments as ViewPager pages: the page count comes from fragmentList, and
 * each tab title is read from titleList at the same index.
 */
package com.torvevo.nmg.ui.digitalalbum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the digital album detail (detail, comments); titleList pairs with fragmentList by index.
 */
public class VPDigitalAlbumDetailAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;
    private final List<String> titleList;

    public VPDigitalAlbumDetailAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        // Both lists are held by reference, not copied; titleList needs at least as many entries
        // as fragmentList, or getPageTitle throws IndexOutOfBoundsException.
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
