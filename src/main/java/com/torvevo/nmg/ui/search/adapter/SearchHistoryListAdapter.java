/*
 * Lists past search keywords, one row per KeyWord showing its word and a delete icon. The row and
 * the icon are both tagged with the KeyWord, so the two listeners passed to setOnClistener can
 * tell which entry was tapped or removed.
 */
package com.torvevo.nmg.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.KeyWord;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索历史记录
 */
public class SearchHistoryListAdapter extends
		RecyclerView.Adapter {

	private List<KeyWord> keyWordlist;
	private LayoutInflater inflater;
	private View.OnClickListener onClistener;
	private View.OnClickListener onClickDelete;

	public void setKeyWordlist(List<KeyWord> keyWordlist) {
		this.keyWordlist = keyWordlist;
	}

	public SearchHistoryListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Call this before rows are bound. A null listener leaves that target without one, and rows
	 * bound earlier only pick up a change when they are rebound.
	 */
	public void setOnClistener(View.OnClickListener onClistener,
			View.OnClickListener onClickDelete) {
		this.onClistener = onClistener;
		this.onClickDelete=onClickDelete;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = inflater.inflate(R.layout.search_historylistview_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewholder=(ViewHolder) holder;
		// Assumes a list was set; with no list getItemCount is 0, so RecyclerView makes no bind
		// calls.
		KeyWord keyWord=this.keyWordlist.get(position);
		viewholder.title.setText(keyWord.getWord());
		viewholder.itemView.setTag(keyWord);
		viewholder.delete.setTag(keyWord);
		if(this.onClistener!=null){
			viewholder.itemView.setOnClickListener(this.onClistener);
		}
		if(this.onClickDelete!=null){
			viewholder.delete.setOnClickListener(this.onClickDelete);
		}
	}

	@Override
	public int getItemCount() {
		return this.keyWordlist != null ? this.keyWordlist.size() : 0;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.title)
		private TextView title;
		@ViewInject(R.id.iv_delete)
		private ImageView delete;
		public ViewHolder(View view) {
			super(view);
			// xUtils fills the @ViewInject fields title and delete from this row view, so they are
			// ready once the constructor returns.
			x.view().inject(this, view);
		}
	}
	
	/**
	 * Empties the list given to setKeyWordlist in place without notifying the adapter, so the
	 * caller refreshes the view.
	 */
	public void clearList() {
		if (this.keyWordlist != null && this.keyWordlist.size() > 0) {
			this.keyWordlist.clear();
		}
	}

}
