package com.torvevo.nmg.ui.play.utils;

import android.content.Context;

/**
 * Settings of the old player kept between runs.
 */
public class MusicPreference {

	/**
	 * Keeps the index of the track the player was at.
	 */
	public void savaPlayPosition(Context context, int position) {
		context.getSharedPreferences("music_preference", Context.MODE_PRIVATE).edit()
				.putInt("play_position", position).apply();
	}
}
