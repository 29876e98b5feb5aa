/*
 * Backs a ViewPager with a caller-supplied list of fragments: getItem returns the fragment at a
 * position and getCount returns the list size, while a null list gives no pages.
 */
package com.torvevo.nmg.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainVpAdapter extends FragmentPagerAdapter {

    //存放Fragment的容器
    private ArrayList<Fragment> fragmentArrayList;

    public MainVpAdapter(FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
        super(fm);
        this.fragmentArrayList = fragmentArrayList;
    }

    @Override
    public Fragment getItem(int position) {
        // With a list present, an out-of-range position throws from ArrayList.get.
        return fragmentArrayList != null ? fragmentArrayList.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragmentArrayList != null ? fragmentArrayList.size() : 0;
    }

}
