/*
 * Shows search results of mixed kinds in a RecyclerView. getItemViewType turns each Content's type
 * code, along with its video or story sub-type, into one of the SearchType constants.
 * onCreateViewHolder inflates the layout and holder for that constant, and onBindViewHolder passes
 * the Content and the current keyword to the holder. Results accumulate: setContents appends to an
 * internal list, clear() empties it, and the caller refreshes the adapter after either.
 */
package com.torvevo.nmg.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.search.SearchType;
import com.torvevo.nmg.ui.search.viewholder.SearchItemDigitalablbmVideoHolder;
import com.torvevo.nmg.ui.search.viewholder.SearchItemFolktalHolder;
import com.torvevo.nmg.ui.search.viewholder.SearchItemMusicinHolder;
import com.torvevo.nmg.ui.search.viewholder.SearchItemSongMenuHolder;
import com.torvevo.nmg.ui.search.viewholder.SearchItemVideoHolder;
import com.torvevo.nmg.ui.search.viewholder.SearchItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchSingleAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Content> contents;// 搜索结果
	private Context context;
	private String key_content;
	private LayoutInflater inflater;
	private int typeStyle = 2;

	public void setKey_content(String key_content) {
		this.key_content = key_content;
	}

	public void setTypeStyle(int typeStyle) {
		this.typeStyle = typeStyle;
	}

	/**
	 * Appends rather than replaces, adding the elements to the adapter's own ArrayList so later
	 * changes to the argument list do not reach it. A null argument only makes sure the list
	 * exists. Call clear() first to show a fresh result set.
	 */
	public void setContents(
			List<Content> contents) {
		if(this.contents==null){
			this.contents=new ArrayList<Content>();
		}
		if(contents!=null){
			this.contents.addAll(contents);
		}
	}

	public SearchSingleAdapter(Context con) {
		this.context = con;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Each value getItemViewType can return is one of the nine SearchType constants handled
		// below, so the holder is not left null for types this adapter produces.
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
		case SearchType.SINGLE_SINGLE:
			viewHolder = new SearchItemViewHolder(
					inflater.inflate(R.layout.search_list_single_item, parent, false));
			break;
		case SearchType.MUSICA_MAN:
			viewHolder = new SearchItemMusicinHolder(
					inflater.inflate(R.layout.search_list_musician_item, parent, false));
			break;
		case SearchType.SHORT_VIDEO:
			viewHolder = new SearchItemVideoHolder(
					inflater.inflate(R.layout.search_list_video_item, parent, false));
			break;
		case SearchType.VIDEO_COURSE:
			viewHolder = new SearchItemVideoHolder(
					inflater.inflate(R.layout.search_list_video_item, parent, false));
			break;
		case SearchType.AUDIO_COURSE:
			/** 与有声读物使用一样的布局 */
			viewHolder = new SearchItemFolktalHolder(
					inflater.inflate(R.layout.search_list_folktale_item, parent, false));
			break;
		case SearchType.VIDEO:
			viewHolder = new SearchItemVideoHolder(
					inflater.inflate(R.layout.search_list_video_item, parent, false));
			break;
		case SearchType.DIGITAL_ALBUM:
			viewHolder = new SearchItemDigitalablbmVideoHolder(
					inflater.inflate(R.layout.recycler_item_digital_search_item, parent, false));
			break;
		case SearchType.SONG_MENU:
			viewHolder = new SearchItemSongMenuHolder(
					inflater.inflate(R.layout.search_list_songmenu_item, parent, false));
			break;
		case SearchType.AUDIO_BOOK:
			viewHolder = new SearchItemFolktalHolder(
					inflater.inflate(R.layout.search_list_folktale_item, parent, false));
			break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int i) {

		if (holder == null)
			return;
		if (this.contents == null || this.contents.size() == 0)
			return;
		Content content = this.contents.get(i);
		if (content == null)
			return;
		// The holder class, not the view type, picks which setContent runs; several view types
		// share SearchItemVideoHolder or SearchItemFolktalHolder.
		if (holder instanceof SearchItemViewHolder) {
			((SearchItemViewHolder) holder).setContent(context, content,
					key_content);
		} else if (holder instanceof SearchItemMusicinHolder) {
			((SearchItemMusicinHolder) holder).setContent(context, content,
					key_content);
		} else if (holder instanceof SearchItemDigitalablbmVideoHolder) {
			((SearchItemDigitalablbmVideoHolder) holder).setContent(context, content,
					key_content);
		} else if (holder instanceof SearchItemSongMenuHolder) {
			((SearchItemSongMenuHolder) holder).setContent(context, content,
					key_content);
		} else if (holder instanceof SearchItemFolktalHolder) {
			((SearchItemFolktalHolder) holder).setContent(context, content,
					key_content);
		} else if (holder instanceof SearchItemVideoHolder) {
			((SearchItemVideoHolder) holder).setContent(context, content,
					key_content);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// No null check on the list: RecyclerView asks only for positions below getItemCount,
		// which is 0 until setContents has run.
		Content content = this.contents.get(position);
		int type = content.getType();
		// 视频内容类型
		int videoType = content.getVideoContentType();
		// 故事类型
		int storyType = content.getStoryContentType();
		// 单曲
		if (type == 2) {
			// Raw codes and SearchType values are separate numberings: raw 2 becomes 1 and raw 9
			// becomes 2.
			return SearchType.SINGLE_SINGLE;
		}
		// 歌手
		else if (type == 9) {
			return SearchType.MUSICA_MAN;
		}
		// 视频
		else if (type == 3) {
			// Example: type 3 with video sub-type 1 gives SHORT_VIDEO (3), sub-type 2 gives
			// VIDEO_COURSE (4), and any other value gives VIDEO (6); all three use the video
			// layout.
			if (videoType == 1) {
				return SearchType.SHORT_VIDEO;
			} else if (videoType == 2) {
				return SearchType.VIDEO_COURSE;
			} else {
				return SearchType.VIDEO;
			}
		}
		// 数字化专辑
		else if (type == 16) {
			return SearchType.DIGITAL_ALBUM;
		}
		// 歌单
		else if (type == 10) {
			return SearchType.SONG_MENU;
		}
		// 音频课程与有声读物
		else if (type == 7) {
			// Type 7 with story sub-type 1 gives AUDIO_COURSE (5), otherwise AUDIO_BOOK (9); both
			// bind through SearchItemFolktalHolder.
			if (storyType == 1) {
				return SearchType.AUDIO_COURSE;
			} else {
				return SearchType.AUDIO_BOOK;
			}
		} else {
			// 其他类型按单曲处理
			return SearchType.SINGLE_SINGLE;
		}
	}

	@Override
	public int getItemCount() {
		return this.contents != null ? this.contents.size() : 0;
	}

	/**
	 * Returns null only when no list exists; an index out of range still throws from the list.
	 */
	public Object getItem(int i) {
		return this.contents != null ? this.contents.get(i) : null;
	}

	public void clear() {
		if (this.contents != null) {
			this.contents.clear();;
		}
	}
}
