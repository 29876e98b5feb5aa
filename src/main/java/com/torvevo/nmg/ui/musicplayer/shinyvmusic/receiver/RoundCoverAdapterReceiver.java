/*
 * On a COVER_ADAPTER_NOTIFY broadcast, a weakly held SongFragment resets its pager data, then
 * refreshes its play queue, then updates its track info, in that order.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.musicplayer.ui.fragment.SongFragment;

import java.lang.ref.WeakReference;

/**
 * 接收圆形唱片图的广播
 */

public class RoundCoverAdapterReceiver extends BroadcastReceiver {
    private final WeakReference<BaseFragment> mReference;

    public RoundCoverAdapterReceiver(BaseFragment fragment) {
        mReference = new WeakReference<>(fragment);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // The cast requires that the constructor was given a SongFragment.
        SongFragment songFragment = (SongFragment) mReference.get();

        // A collected fragment yields null, and the broadcast is then dropped.
        if (songFragment != null) {
            if (action.equals(Actions.COVER_ADAPTER_NOTIFY)) {
                songFragment.setViewPagerData();
                //更新播放队列数据
                songFragment.updateQueue();
                // Track info is refreshed last, after the pager and queue have been rebuilt.
                songFragment.updateTrackInfo();
            }

        }
    }
}
