/*
 * Supplies cover pages for a ViewPager from PlayService.queryMusic(), adding one blank cover page
 * before the first song and one after the last. An empty or null queue gives zero pages.
 * notifyDataSetChanged and getItemPosition work together so that a refresh rebuilds the existing
 * pages instead of keeping old covers.
 */
package com.torvevo.nmg.ui.musicplayer.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.ui.fragment.FolkRoundCoverFragment;

import java.util.List;

public class FolkFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Music> musics;
    private int mChildCount = 0;

    /**
     * Taken once, when the adapter is constructed.
     */
    private final PlayService playService = AppService.getInstance().getmPlayService();

    public FolkFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores the list and triggers the page rebuild below.
     */
    public void setMusicList(List<Music> musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("position", "" + position);
        if (playService.queryMusic() != null && playService.queryMusic().size() > 0) {
            // Example: with 3 songs the count is 5; pages 0 and 4 are blank, and pages 1 to 3 show
            // the covers of songs 0 to 2.
            if (position == playService.queryMusic().size() + 1 || position == 0) {
                return FolkRoundCoverFragment.newInstance("");
            } else {
                return FolkRoundCoverFragment.newInstance(playService.queryMusic().get(position - 1).getCoverPath());
            }
        } else {
            return FolkRoundCoverFragment.newInstance("");
        }

    }

    @Override
    public int getCount() {
        if (playService.queryMusic() != null && playService.queryMusic().size() > 0) {
            return playService.queryMusic().size() + 2;
        } else {
            return 0;
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // Records how many pages existed at refresh time, and getItemPosition uses that number up.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // For that many calls after a refresh it answers POSITION_NONE, so the pager destroys and
        // recreates those fragments; after that it falls back to the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }


}
