/*
 * Refreshes a FolkTaleFragment's pager data and then its play queue when a
 * COVER_ADAPTER_NOTIFY_FOLK broadcast arrives. The fragment is held only through a weak reference,
 * so the receiver does not keep it alive.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.musicplayer.ui.fragment.FolkTaleFragment;

import java.lang.ref.WeakReference;

public class FolkRoundCoverAdapterReceiver extends BroadcastReceiver {
    private final WeakReference<BaseFragment> mReference;

    public FolkRoundCoverAdapterReceiver(BaseFragment fragment) {
        mReference = new WeakReference<>(fragment);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // The cast requires that the constructor was given a FolkTaleFragment; any other
        // BaseFragment throws ClassCastException here.
        FolkTaleFragment folkTaleFragment = (FolkTaleFragment) mReference.get();

        // The reference is null once the fragment has been garbage collected, and the broadcast is
        // then ignored.
        if (folkTaleFragment != null) {
            if (action.equals(Actions.COVER_ADAPTER_NOTIFY_FOLK)) {
                folkTaleFragment.setViewPagerData();
                //更新播放队列数据
                folkTaleFragment.updateQueue();
            }
        }
    }
}
