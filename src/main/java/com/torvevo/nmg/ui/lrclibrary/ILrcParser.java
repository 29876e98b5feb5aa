/*
 * Turns raw lyric text into a list of LrcRow entries.
 */
package com.torvevo.nmg.ui.lrclibrary;

import java.util.List;

public interface ILrcParser {

	List<LrcRow> getLrcRows(String rawLrc);

}
