/*
 * Pager adapter that makes one ShortVideoFragment per category. It gives each fragment the
 * category id as an argument and shows the category titles as page titles. As a
 * FragmentStatePagerAdapter, it lets off-screen fragments be destroyed with their state saved and
 * restored later.
 */
package com.torvevo.nmg.ui.shortVideo.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvevo.nmg.ui.shortVideo.bean.ShortVideoCategoryBean;
import com.torvevo.nmg.ui.shortVideo.fragment.ShortVideoFragment;

import java.util.List;

public class ShortVideoVpAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the caller's list as given, so the page count and titles follow that exact list
     * object.
     */
    private List<ShortVideoCategoryBean.CategoryListsBean> category_lists;
    public ShortVideoVpAdapter(FragmentManager fm,List<ShortVideoCategoryBean.CategoryListsBean> category_lists) {
        super(fm);
        this.category_lists = category_lists;

    }

    @Override
    public Fragment getItem(int position) {
        if (category_lists != null && category_lists.size() > 0 && category_lists.size() > 0) {
            Bundle bundle = new Bundle();
            // For example, position 2 gives the third category's id under the key "column_id",
            // which is all the fragment receives.
            bundle.putString("column_id",category_lists.get(position).getId());
            ShortVideoFragment shortVideoFragment = new ShortVideoFragment();
            shortVideoFragment.setArguments(bundle);
            return shortVideoFragment;
        }
        return null;
    }
    @Override
    public int getCount() {
        return category_lists.size();
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return category_lists.get(position).getTitle();
    }


    // Always recreate pages when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return  POSITION_NONE;
    }
}
