/*
 * Keeps its own list of Content items and binds each one to a ConveninceGalleryViewHolder inflated
 * from gallery_home_channel_list_item. clear empties the list and refreshes the view, and getItem
 * looks items up by position without throwing.
 */
package com.torvevo.nmg.ui.conveninece.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.ConveninceGalleryViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the convenience services page: one ConveninceGalleryViewHolder cell per content.
 */
public class ConveninceGalleryAdapter extends RecyclerView.Adapter<ConveninceGalleryViewHolder> {

	private final Context context;
	private final List<Content> contents = new ArrayList<Content>();

	public ConveninceGalleryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list don't
	 * reach it; the list must not be null, and the view is not notified here.
	 */
	public void setContents(List<Content> list) {
		contents.clear();
		contents.addAll(list);
	}

	public void clear() {
		contents.clear();
		notifyDataSetChanged();
	}

	public Content getItem(int position) {
		// Out-of-range positions, such as -1 for RecyclerView.NO_POSITION or contents.size(), give
		// null instead of throwing.
		return position >= 0 && position < contents.size() ? contents.get(position) : null;
	}

	@Override
	public ConveninceGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ConveninceGalleryViewHolder(LayoutInflater.from(context)
				.inflate(R.layout.gallery_home_channel_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ConveninceGalleryViewHolder holder, int position) {
		holder.setColumn(context, contents.get(position));
	}

	@Override
	public int getItemCount() {
		return contents.size();
	}
}
