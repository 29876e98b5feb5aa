package com.torvevo.nmg.ui.digitalalbum.listener;

import com.torvevo.nmg.view.AppBarStateChangeListener;

/**
 * App bar state listener of the digital album screens: reports EXPANDED / COLLAPSED / IDLE
 * changes through onStateChanged, as AppBarStateChangeListener does.
 */
public abstract class AppBarStateListener extends AppBarStateChangeListener {
}
