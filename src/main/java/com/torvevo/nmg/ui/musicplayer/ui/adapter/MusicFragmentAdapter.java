/*
 * Supplies RoundCoverFragment pages for a ViewPager from PlayService.queryMusic(), with a
 * null-song page at each end, giving size + 2 pages, or zero when the queue is null or empty. A
 * refresh goes through notifyDataSetChanged, which sets mChildCount so that getItemPosition
 * returns POSITION_NONE for that many pages and the pager recreates them.
 */
package com.torvevo.nmg.ui.musicplayer.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.ui.fragment.RoundCoverFragment;

import java.util.List;

public class MusicFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Music> musics;
    private int mChildCount = 0;

    private List<RoundCoverFragment> fragmentList;
    private final PlayService playService = AppService.getInstance().getmPlayService();


    public MusicFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only stores the list and does not refresh the pager; call notifyDataSetChanged separately.
     */
    public void setMusicList(List<Music> musics) {
        this.musics = musics;
    }

    @Override
    public Fragment getItem(int position) {
        if (playService.queryMusic() != null && playService.queryMusic().size() > 0) {
            // Example: with 2 songs there are 4 pages; pages 0 and 3 get null, and pages 1 and 2
            // get songs 0 and 1.
            if (position == playService.queryMusic().size() + 1 || position == 0) {
                return RoundCoverFragment.newInstance(null);
            } else {
                return RoundCoverFragment.newInstance(playService.queryMusic().get(position - 1));
            }
        } else {
            return RoundCoverFragment.newInstance(null);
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
        // The count saved here is how many later getItemPosition calls will answer POSITION_NONE.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one unit of the counter, and once it reaches 0 the default answer from
        // the superclass applies.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }


}
