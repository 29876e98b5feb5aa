/*
 * Callback reporting which timing item was clicked, and at what position.
 */
package com.torvevo.nmg.ui.musicplayer.ui.listener;

import com.torvevo.nmg.ui.musicplayer.itemtype.TimingItem;

public interface TimingClickListener{
    void onClickTimingListener(int pos, TimingItem timingItem);
}
