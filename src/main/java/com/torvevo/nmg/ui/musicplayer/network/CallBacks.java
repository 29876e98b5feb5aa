/*
 * Single-method listener through which a fetched Content detail is handed back to its caller.
 */
package com.torvevo.nmg.ui.musicplayer.network;

import com.torvevo.nmg.bean.Content;

public interface CallBacks {

	void getContents(Content content);

}
