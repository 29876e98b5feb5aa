/*
 * Shows search results in a RecyclerView. Each row's layout comes straight from its Content's raw
 * type code, and the matching view holder fills it with the Content and the current keyword. Each
 * bound row carries its Content as a tag, and one shared click listener reads that tag to open the
 * detail screen through OpenHandler. The caller supplies the list and keyword and refreshes the
 * adapter after changing them.
 */
package com.torvevo.nmg.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.search.viewholder.SearchItemFolktalHolder;
import com.torvevo.nmg.ui.search.viewholder.SearchItemMusicinHolder;
import com.torvevo.nmg.ui.search.viewholder.SearchItemSongMenuHolder;
import com.torvevo.nmg.ui.search.viewholder.SearchItemVideoHolder;
import com.torvevo.nmg.ui.search.viewholder.SearchItemViewHolder;

import java.util.List;

public class SearchBestSingleAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

	/**
	 * Stored by reference: setContents keeps the caller's list, and clear() empties that same list
	 * object.
	 */
	private List<Content> contents;//搜索结果
	private Context context;
	private String key_content;
	private LayoutInflater inflater;
	
	public void setContents(
			List<Content> contents) {
		this.contents = contents;
	}
	public void clear(){
		if(this.contents!=null){
			this.contents.clear();
		}
	}
	public void setKey_content(String key_content) {
		this.key_content = key_content;
	}

	public SearchBestSingleAdapter(Context con) {
		this.context = con;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// The view type is Content.getType() unchanged, so 9, 3, 10 and 7 pick the musician,
		// video, song-list and folktale layouts. Every other code gets the single-song layout,
		// including 0, which comes from an unset list.
		if(viewType==9){//歌手
			return new SearchItemMusicinHolder(inflater.inflate(R.layout.search_list_musician_item, parent, false));
		}else if(viewType==3){//视频
			return new SearchItemVideoHolder(inflater.inflate(R.layout.search_list_video_item, parent, false));
		}else if(viewType==10){//歌单
			return new SearchItemSongMenuHolder(inflater.inflate(R.layout.search_list_songmenu_item, parent, false));
		}else if(viewType==7){//有声读物
			return new SearchItemFolktalHolder(inflater.inflate(R.layout.search_list_folktale_item, parent, false));
		}else{
			return new SearchItemViewHolder(inflater.inflate(R.layout.search_list_single_item, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		if(holder==null) return;
		// Leaves the row untouched when there is no data or the entry at this position is null.
		if(this.contents==null||this.contents.size()==0) return;
		Content content = this.contents.get(i);
		if(content==null) return;
		if(holder instanceof SearchItemViewHolder){
			((SearchItemViewHolder)holder).setContent(context, content,key_content);
		}else if(holder instanceof SearchItemMusicinHolder){
			((SearchItemMusicinHolder)holder).setContent(context, content,key_content);
		}else if(holder instanceof SearchItemSongMenuHolder){
			((SearchItemSongMenuHolder)holder).setContent(context, content,key_content);
		}else if(holder instanceof SearchItemFolktalHolder){
			((SearchItemFolktalHolder)holder).setContent(context, content,key_content);
		}else if(holder instanceof SearchItemVideoHolder){
			((SearchItemVideoHolder)holder).setContent(context, content,key_content);
		}
		// The shared listener reads this tag on click, so it is set on every bind; a recycled row
		// then carries the Content of its new position.
		if(holder!=null){
			holder.itemView.setTag(content);
			holder.itemView.setOnClickListener(onClickListener);
		}
	}

	@Override
	public int getItemCount() {
		return this.contents!=null?this.contents.size():0;
	}

	public Object getItem(int i) {
		return this.contents!=null?this.contents.get(i):null;
	}

	@Override
	public int getItemViewType(int position) {
		return this.contents!=null?this.contents.get(position).getType():0;
	}
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Shared by all rows; opens the detail screen for the Content in the clicked row's tag and
	 * does nothing when the tag is absent.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final Content content=(Content) v.getTag();
			if(content!=null){
				OpenHandler.openDetailMusic(content, SearchBestSingleAdapter.this.context);
			}
		}
	};
}
