/*
 * Operations a lyric view offers: taking rows, seeking by progress, scaling text and resetting.
 */
package com.torvevo.nmg.ui.lrclibrary;

import java.util.List;

public interface ILrcView {

	void seekTo(int progress, boolean b, boolean fromXiaMi);

	void init();

	void setLrcScalingFactor(float scalingFactor);

	void showPaintForTimeLine();

	void setLrcRows(List<LrcRow> rows);

	void reset();
}
