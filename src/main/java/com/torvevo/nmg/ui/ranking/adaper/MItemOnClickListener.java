/*
 * Callback that adapters use to report which item position was clicked.
 */
package com.torvevo.nmg.ui.ranking.adaper;

import android.view.View;

public interface MItemOnClickListener
{
	void onItemOnClick(View view, int position);
}
