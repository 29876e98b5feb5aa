/*
 * SelectorDialogAdapter calls these with the clicked row's position after moving its highlight
 * there.
 */
package com.torvevo.nmg.ui.videoplayer;

public interface RateSelectInterface {

    void SelectOnClickListener(int position);

    void RateOnClickListener(int position);
}
