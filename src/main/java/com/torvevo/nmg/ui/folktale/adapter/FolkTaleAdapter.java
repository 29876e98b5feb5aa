/*
 * Feeds the story home list: each Column's style picks one of three holder types, and binding
 * passes the column's contents, its sections or the whole column to the matching holder. The
 * column list is set by the caller and kept as the same object. setColumns does not refresh the
 * view, so callers must call notifyDataSetChanged after it.
 */
package com.torvevo.nmg.ui.folktale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.FolkTalGalleryViewHolder;
import com.torvevo.nmg.ui.viewholder.ItemGalleryViewHolder;
import com.torvevo.nmg.ui.viewholder.TopViewHolder;

import java.util.List;

public class FolkTaleAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private LayoutInflater inflater;
	private List<Column> columns;
	private View.OnClickListener onChangeTab;

	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}

	public void setOnChangeTab(View.OnClickListener onChangeTab) {
		this.onChangeTab = onChangeTab;
	}

	public FolkTaleAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position) {
		// No null check on columns is needed here: RecyclerView only asks for positions below
		// getItemCount, which is 0 while columns is null.
		Column column = columns.get(position);
		return column.getStyle();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Only styles 0, 1 and 2 get a real holder. Any other style gets an empty holder,
		// which onBindViewHolder then skips.
		switch (viewType) {
		case 0:// 顶部推荐
			holder = new TopViewHolder(inflater.inflate(
					R.layout.base_top_recommend_layout, parent, false));
			break;
		case 1:
			holder = new ItemGalleryViewHolder(inflater.inflate(
					R.layout.folktale_select_gridview_item, parent, false));
			break;
		case 2:
			holder = new FolkTalGalleryViewHolder(inflater.inflate(
					R.layout.folktale_gallery, parent, false));
			break;
		default:
			holder = new RecyclerView.ViewHolder(new View(context)) {
			};
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder == null || columns == null || columns.size() == 0) {
			return;
		}
		Column column = columns.get(position);
		if (column != null) {
			List<Content> contents =column.getContents();
			if (holder instanceof TopViewHolder) {
				TopViewHolder topViewHolder = (TopViewHolder) holder;
				topViewHolder.setup(contents);
			} else if (holder instanceof ItemGalleryViewHolder) {
				ItemGalleryViewHolder itemViewHolder = (ItemGalleryViewHolder) holder;
				// A style-1 column with no section list is not bound, so a recycled holder keeps
				// the sections of the column it showed before.
				if (column.getSectionList() != null) {
					itemViewHolder.setColumn(context, column.getSectionList());
				}
			} else if (holder instanceof FolkTalGalleryViewHolder) {
				FolkTalGalleryViewHolder galleryViewHolder = (FolkTalGalleryViewHolder) holder;
				// The tab listener is set on every bind, so each gallery holder carries the
				// listener the activity passed to setOnChangeTab.
				galleryViewHolder.setOnChangeTab(onChangeTab);
				galleryViewHolder.setColumn(context, column);
			}
		}
	}

	@Override
	public int getItemCount() {
		return columns != null ? columns.size() : 0;
	}

	public void clear() {
		// Empties in place the same list object the caller passed to setColumns, and does not
		// notify the RecyclerView.
		if (columns != null) {
			columns.clear();
		}
	}
}
