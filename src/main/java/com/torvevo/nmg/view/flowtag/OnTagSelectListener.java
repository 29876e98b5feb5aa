/*
 * Callback that receives the layout and a list of selected integers.
 */
package com.torvevo.nmg.view.flowtag;

import java.util.List;

public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
