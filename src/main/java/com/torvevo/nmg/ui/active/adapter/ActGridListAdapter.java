/*
 * Shows vote content items in a RecyclerView grid, each with a title, an image and its vote count
 * as text. Images load through the imageLoader and options that come from ImageLoaderInterface,
 * since RecyclerView.Adapter has neither. setContentList appends to the internal list instead of
 * replacing it, so a reload calls removeAllList first. Neither method notifies the RecyclerView,
 * so the caller must request a refresh afterwards.
 */
package com.torvevo.nmg.ui.active.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.VoteContent;
import com.torvevo.nmg.ui.adapter.UViewHolder;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 活动列表
 */
public class ActGridListAdapter extends RecyclerView.Adapter<ActGridListAdapter.ActGridViewHolder>
		implements  ImageLoaderInterface {

	/**
	 * Starts as an empty list, so getItemCount has a real size to report before any data arrives.
	 */
	private List<VoteContent> contentList = new ArrayList<>();
	private LayoutInflater inflater;


	public ActGridListAdapter(Context context) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置数据源
	 * @param contentList
	 */
	public void setContentList(List<VoteContent> contentList) {
		// A null argument is ignored; otherwise items are appended, e.g. 10 held plus 5 passed
		// gives 15.
		if (contentList != null) {
			this.contentList.addAll(contentList);
		}
	}

	public void removeAllList() {
		if (contentList != null) {
			contentList.clear();
		}
	}

	@Override
	public ActGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.base_actgrid_list_item,null);
		return new ActGridViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ActGridViewHolder holder, int position) {
		// getItem indexes the list directly; the null check only guards against null entries, not
		// against a bad position.
		VoteContent content = (VoteContent) getItem(position);
		if (content != null) {
			holder.titleView.setText(content.getTitle());
			imageLoader.displayImage(content.getImgUrl(), holder.imageView, options);
			// Concatenating with "" hands setText text, so a numeric count is shown as digits and
			// not read as a string resource id.
			holder.voteNumView.setText(content.getVotecount() + "");
		}
	}

	@Override
	public int getItemCount() {
		return contentList != null ? contentList.size() : 0;
	}

	public Object getItem(int position) {
		return contentList.get(position);
	}

	public class ActGridViewHolder extends UViewHolder {

		@ViewInject(R.id.active_gridlist_item_title)
		TextView titleView;

		@ViewInject(R.id.active_gridlist_item_image)
		ImageView imageView;

		@ViewInject(R.id.active_gridlist_item_vote)
		TextView voteNumView;


		public ActGridViewHolder(View itemView) {
			super(itemView);
			// Fills the @ViewInject fields by looking up their ids in itemView; it must run after
			// super so the holder is built first.
			x.view().inject(this, itemView);
		}
	}

}
