/*
 * Shows a list of Column items in a RecyclerView, one gallery item per entry with its name, hit
 * count and image, the image drawn with the imageLoader and options that come from
 * ImageLoaderInterface. onBindViewHolder reads each row through getItem, which gives null for a
 * position outside the list, and leaves such rows unfilled.
 */
package com.torvevo.nmg.ui.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.adapter.UViewHolder;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LibraryGalleryAdapter extends RecyclerView.Adapter<LibraryGalleryAdapter.LibraryPlayViewHolder> implements ImageLoaderInterface{

	private LayoutInflater inflater;

	public LibraryGalleryAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public LibraryPlayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = inflater.inflate(R.layout.gallery_library_gallerylist_item, null);
		return new LibraryPlayViewHolder(view);
	}

	@Override
	public void onBindViewHolder(LibraryPlayViewHolder viewHolder, final int position) {
		Column column = (Column) getItem(position);
		if (column != null) {
			viewHolder.title.setText(column.getName());
			// TextUtils.isEmpty is true for both null and "", so a column with no hit text shows
			// 0.
			String hits = "0";
			if (!TextUtils.isEmpty(column.getHits())) {
				hits = column.getHits();
			}
			viewHolder.tvNum.setText(hits);
			imageLoader.displayImage(column.getImageUrl(), viewHolder.image, options);
		}
	}

	@Override
	public int getItemCount() {
		// Before any list is set, the grid has zero rows.
		return contentList != null ? contentList.size() : 0;
	}

	private List<Column> contentList;

	public void setContentList(List<Column> mList) {
		// The caller's own list is kept, not copied, so removeAllList later clears that same list.
		this.contentList = mList;
	}

	public void removeAllList(){
		if (contentList!= null) {
			// Nothing is redrawn here, so callers follow this with notifyDataSetChanged.
			contentList.clear();
		}
	}

	public class LibraryPlayViewHolder extends UViewHolder {

		@ViewInject(R.id.gallery_item_pic)
		private ImageView image;
		@ViewInject(R.id.gallery_item_title)
		private TextView title;
		@ViewInject(R.id.tv_num)
		private TextView tvNum;

		public LibraryPlayViewHolder(View itemView) {
			super(itemView);
			// Fills the @ViewInject fields by looking up each id inside itemView.
			x.view().inject(this,itemView);
		}
	}

	public Object getItem(int position) {
		// With three items, positions 0 to 2 return items, while 3 or -1 return null.
		return contentList == null || position < 0 || position >= contentList.size() ? null : contentList.get(position);
	}

}
