/*
 * Single-method callback that answers, per item position, whether that position is selected.
 */
package com.torvevo.nmg.view.flowtag;

public interface OnInitSelectedPosition {
    public boolean isSelectedPosition(int position);
}
