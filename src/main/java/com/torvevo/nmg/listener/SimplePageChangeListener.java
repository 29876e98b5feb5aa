package com.torvevo.nmg.listener;

import android.support.v4.view.ViewPager;

/**
 * Page change listener with empty defaults; subclasses override only what they need.
 */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
