/*
 * Pager adapter over two parallel lists that addFragment fills, with the fragment and tab title of
 * a page at the same index; getCount follows fragments.
 */
package com.torvevo.nmg.ui.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode-range pages of the video selector, each with its tab title ("1-50").
 */
public class SelectorDetailAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public SelectorDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds both at once so the lists stay the same length; nothing here notifies the pager, so
     * pages added after it is attached need notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
