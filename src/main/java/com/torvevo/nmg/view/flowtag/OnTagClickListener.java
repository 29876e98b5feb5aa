/*
 * Callback that receives the layout, the clicked view and that view's position.
 */
package com.torvevo.nmg.view.flowtag;

import android.view.View;

public interface OnTagClickListener {
    public void onItemClick(FlowTagLayout parent, View view, int position);
}
