/*
 * Completion callback carrying a favourite flag, a category id and a song.
 */
package com.torvevo.nmg.ui.base;

import com.torvevo.nmg.bean.Song;

public interface CallbackInterfaceSong {
	
	public void onComplete(boolean isFavorites, int categoryId, Song song);  

}
