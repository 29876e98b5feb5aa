/*
 * Reloads a SongFragment's lyrics when a broadcast with the action com.torvevo.nmg.updatelrc.11
 * arrives. The fragment is held weakly and skipped once it has been collected.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.musicplayer.ui.fragment.SongFragment;

import java.lang.ref.WeakReference;

public class PlayBackStatusReceiver11 extends BroadcastReceiver {
	private final WeakReference<BaseFragment> mReference;

	public PlayBackStatusReceiver11(BaseFragment fragment) {
		mReference = new WeakReference<>(fragment);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		// The cast requires that the constructor was given a SongFragment.
		SongFragment songFragment = (SongFragment) mReference.get();

		if (songFragment != null) {
			// This action is a literal rather than an Actions constant, so senders must use
			// exactly this string.
			if (action.equals("com.torvevo.nmg.updatelrc.11")) {
				songFragment.updateLrc();
			}
		}
	}
}
