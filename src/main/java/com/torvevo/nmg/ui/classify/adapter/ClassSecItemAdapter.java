/*
 * Adapts a growing list of Content rows, picking each row's holder layout from a style code.
 * getItemViewType returns the position, so onCreateViewHolder can read the row at that index and
 * tag the new item view with it. Style 2 or 10 gives a music grid cell, 3 a video cell, 7 a folk
 * list row, and anything else a singer row. If no style was set, the first created row's own type
 * becomes the style for every later row. onBindViewHolder re-tags the item view and hands the row
 * to the matching holder's setData.
 */
package com.torvevo.nmg.ui.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.viewholder.FolkListViewHolder;
import com.torvevo.nmg.ui.viewholder.HomeGellayLibraryItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeGellayVideoItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeListSingerItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：文化 分类
 */
public class ClassSecItemAdapter extends RecyclerView.Adapter {

	public static final String TAG = "ClassSecItemAdapter";
	private LayoutInflater inflater;
	private List<Content> contents;
	private Context context;
	/**
	 * 0 means "not set"; onCreateViewHolder replaces it once and it is never reset by this class.
	 */
	private int style_type = 0;

	public ClassSecItemAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setStyle_type(int type) {
		this.style_type = type;
	}

	public void setContents(List<Content> contents) {
		this.contents = contents;
	}

	/**
	 * Appends rather than replaces, creating the list on first use; a null argument adds nothing.
	 */
	public void setContentsAdd(List<Content> contents) {
		if (this.contents == null) {
			this.contents = new ArrayList<Content>();
		}
		if(contents!=null){
			this.contents.addAll(contents);
		}
	}

	/**
	 * Item点击事件
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is refreshed on every bind, so a click opens the row currently shown.
			Content content = (Content) v.getTag();
			if (content != null) {
				OpenHandler.openDetailMusic(content,v.getContext());
			}
		}
	};

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (inflater == null) {
			inflater = LayoutInflater.from(parent.getContext());
		}
		// This works only because getItemViewType returns the position, so viewType is an index
		// into contents and each position has its own view type.
		Content content = contents.get(viewType);

		RecyclerView.ViewHolder holder = null;
		if (style_type == 0) {
			// Example: with style 0 and a first row of type 3, every row from then on gets a video
			// holder.
			style_type = content.getType();
		}
		if (style_type == 2 || style_type ==10) {	//音乐
			// Inflating with a null parent ignores the layout params of the XML root, unlike the
			// list rows below that pass parent with false.
			holder = new HomeGellayLibraryItemHolder(inflater.inflate(R.layout.gallery_home_music_list_item, null));
		} else if (style_type == 3) {		//视频
			holder = new HomeGellayVideoItemHolder(inflater.inflate(R.layout.gallery_home_video_list_item, null));
		} else {
			if (style_type == 7) {
				holder = new FolkListViewHolder(inflater.inflate(R.layout.folk_tale_list_item1, parent, false));
			} else {
				holder = new HomeListSingerItemHolder(inflater.inflate(R.layout.gallery_home_singer_list_item, parent, false));
			}
		}

		if (holder != null) {
			holder.itemView.setTag(content);
			holder.itemView.setOnClickListener(onClickListener);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		Content content = contents.get(position);

		if (content == null) {
			return;
		}

		if (holder == null) {
			return;
		}
		holder.itemView.setTag(content);

		if (holder instanceof HomeGellayLibraryItemHolder) {
			((HomeGellayLibraryItemHolder) holder).setData(context, content);
		} else if (holder instanceof HomeGellayVideoItemHolder) {
			((HomeGellayVideoItemHolder) holder).setData(context, content);
		} else if (holder instanceof FolkListViewHolder) {
			((FolkListViewHolder) holder).setData(content, context);
		} else if (holder instanceof HomeListSingerItemHolder) {
			((HomeListSingerItemHolder) holder).setData(context, content);
		}

	}

	@Override
	public int getItemCount() {

		if (contents != null) {
			return contents.size();
		}
		return 0;
	}

	@Override
	public int getItemViewType(int position) {

		return position;
	}

	public void clear() {
		if(contents != null){
			contents.clear();
		}
	}

	/**
	 * Returns null only when no rows were ever added; an out-of-range position still throws.
	 */
	public Object getItem(int position) {
		if(contents != null){
			return contents.get(position);
		}
		return null;
	}
}
