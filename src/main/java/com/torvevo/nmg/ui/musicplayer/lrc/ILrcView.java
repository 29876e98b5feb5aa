/*
 * Lyric display operations: setup with a Context, loading rows, seeking to a time, scaling and
 * reset.
 */
package com.torvevo.nmg.ui.musicplayer.lrc;

import android.content.Context;

import java.util.List;

abstract public  interface ILrcView {

    void init(Context activity);
    void setLrcRows(List<LrcRow> rows);
    void seekTo(int time,boolean smoothScroll,boolean notifyListener);
    void setLrcScalingFactor(float scale);
    void reset();
}
