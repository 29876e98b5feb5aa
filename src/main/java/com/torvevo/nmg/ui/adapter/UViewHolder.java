/*
 * Wraps a row view as a RecyclerView holder with no extra state.
 */
package com.torvevo.nmg.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UViewHolder extends RecyclerView.ViewHolder{
	
	
	public UViewHolder(View itemView) {
		super(itemView);
	}
	
}
