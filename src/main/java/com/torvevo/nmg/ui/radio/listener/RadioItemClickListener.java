/*
 * Callback contract that reports the list position of a clicked radio item.
 */
package com.torvevo.nmg.ui.radio.listener;

public interface RadioItemClickListener {
    void onRadioItemClickListener(int position);
}
