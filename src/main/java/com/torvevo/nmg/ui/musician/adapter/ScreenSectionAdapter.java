/*
 * Feeds a RecyclerView of Column sections, passing each row to a ScreenSectionViewHolder along
 * with two click listeners and two saved-selection lists that the caller installs. The label list,
 * listeners and saved lists all come from setters. None of these setters notifies the view, so the
 * caller must trigger a refresh after changing them.
 */
package com.torvevo.nmg.ui.musician.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.musician.viewholder.ScreenSectionViewHolder;

import java.util.List;

public class ScreenSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<Column> labelList;
	private Context mContext;
	
	public void setLabelList(List<Column> labelList) {
		this.labelList = labelList;
	}
	private AdapterView.OnItemClickListener onItemClickListener;
	private View.OnClickListener onClickListenerAll;
	
	private List<Integer> savekeyListColumn;
	private List<Column> saveListColumn;

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener onClickListenerAll) {
		this.onItemClickListener = onItemClickListener;
		this.onClickListenerAll = onClickListenerAll;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The context is captured here and reused by onBindViewHolder, which RecyclerView only
		// calls after a holder has been created.
		mContext = parent.getContext();
		return new ScreenSectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.screen_section_item, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder != null) {
			// Marking the holder non-recyclable keeps it out of the recycle pool, so each bound
			// row keeps its own view.
			holder.setIsRecyclable(false);
		}
		
		Column item = getItem(position);
		if (holder instanceof ScreenSectionViewHolder) {
			((ScreenSectionViewHolder)holder).setData(item, mContext, onItemClickListener, onClickListenerAll, savekeyListColumn, saveListColumn);
		}
	}

	@Override
	public int getItemCount() {
		if (labelList != null) {
			return labelList.size();
		}
		return 0;
	}
	
	public Column getItem(int position) {
		// A null list yields null here, but getItemCount then reports 0, so no position is ever
		// bound against it.
		if (labelList != null) {
			return labelList.get(position);
		}
		return null;
	}

	public void clear() {
		if (labelList != null) {
			labelList.clear();
		}
	}
	
	public void setSaveMapListColumn(List<Integer> savekeyListColumn, List<Column> saveListColumn){
		this.savekeyListColumn = savekeyListColumn;
		this.saveListColumn = saveListColumn;
	}
}
