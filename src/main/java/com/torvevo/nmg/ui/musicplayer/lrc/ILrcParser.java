/*
 * Contract for turning raw lyric text into a list of LrcRow objects.
 */
package com.torvevo.nmg.ui.musicplayer.lrc;

import java.util.List;

public interface ILrcParser {
    public List<LrcRow> getLrcRows(String rawLrc);
}
