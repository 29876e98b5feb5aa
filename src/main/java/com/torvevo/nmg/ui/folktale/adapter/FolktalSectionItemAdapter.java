/*
 * Shows Content titles in a grid and recycles cells through a ViewHolder that xUtils fills from
 * its @ViewInject fields. One shared click listener is set on every cell, and the listener finds
 * the tapped item through the cell's tag.
 */
package com.torvevo.nmg.ui.folktale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The sub-sections of a story section as a grid of titles; a tapped cell's tag is its ViewHolder.
 */
public class FolktalSectionItemAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<Content> contents;
	private View.OnClickListener onClickItem;

	public FolktalSectionItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setContents(List<Content> contents) {
		this.contents = contents;
	}

	public void setOnClickItem(View.OnClickListener onClickItem) {
		this.onClickItem = onClickItem;
	}

	@Override
	public int getCount() {
		// A null list, before setContents has been called, shows as empty.
		return contents == null ? 0 : contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.folk_select_list_item, parent, false);
			// Injection runs only when a new cell is inflated; recycled cells reuse the holder
			// stored in their tag.
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is set on every bind, because a recycled cell still carries its previous item
		// until this overwrites it.
		holder.vauleItem = contents.get(position);
		holder.title.setText(holder.vauleItem.getTitle());
		// The same listener instance is attached to every cell; which item was tapped comes from
		// the holder in the view's tag.
		convertView.setOnClickListener(onClickItem);
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.title)
		private TextView title;
		public Content vauleItem;
	}
}
