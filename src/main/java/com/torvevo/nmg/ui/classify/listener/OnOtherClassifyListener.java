/*
 * Callback interface for two events on a ColumnClassify item: an add-button click and a plain item
 * click.
 */
package com.torvevo.nmg.ui.classify.listener;

import com.torvevo.nmg.bean.ColumnClassify;

public interface OnOtherClassifyListener {
    public void onAddClickItemListener(ColumnClassify columnClassify);

    public void onClickItemListener(ColumnClassify columnClassify);
}
