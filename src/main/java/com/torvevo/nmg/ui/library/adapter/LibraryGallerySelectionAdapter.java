/*
 * Shows Content items in the same gallery item layout, loads their images through GlideUtils, and
 * grows its list instead of replacing it. contentList starts as an empty ArrayList owned by the
 * adapter, and setContentList appends to it. Two pages of 10 therefore give 20 rows until
 * removeAllList empties the list. Each holder fills its own views in setData.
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
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.adapter.UViewHolder;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LibraryGallerySelectionAdapter extends RecyclerView.Adapter<LibraryGallerySelectionAdapter.LibraryPlayViewHolder> implements ImageLoaderInterface{

	private Context context;
	private List<Content> contentList = new ArrayList<>();

	public LibraryGallerySelectionAdapter(Context context) {
		this.context = context;
	}

	@Override
	public LibraryPlayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_library_gallerylist_item, null);
		return new LibraryPlayViewHolder(view);
	}

	@Override
	public void onBindViewHolder(LibraryPlayViewHolder viewHolder, final int position) {
		Content content = getItem(position);
		if (viewHolder != null) {
			// Marks each bound holder so RecyclerView does not reuse its view for another
			// position.
			viewHolder.setIsRecyclable(false);
		}
		// The parameter already has this type, so the check is false only for a null holder.
		if(viewHolder instanceof LibraryPlayViewHolder)
			viewHolder.setData(content);
	}

	@Override
	public int getItemCount() {
		return contentList == null ? 0 : contentList.size();
	}

	public void setContentList(List<Content> mList) {
		// Items are copied into the adapter's own list, and a null mList throws
		// NullPointerException.
		this.contentList.addAll(mList);
	}

	public void removeAllList(){
		if (contentList!= null) {
			// Clears the list without redrawing, so callers follow this with notifyDataSetChanged.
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
			x.view().inject(this,itemView);
		}


		public void setData(Content content) {
			if (content != null) {
				title.setText(content.getTitle());
				String hits = "0";
				if (!TextUtils.isEmpty(content.getHits())) {
					hits = content.getHits();
				}
				tvNum.setText(hits);
				// Uses the adapter's context, which is reachable because this holder is an inner
				// class.
				GlideUtils.loaderImage(context,content.getImgUrl(),image);
			}
		}
	}

	public Content getItem(int position) {
		// An out-of-range position, such as 5 in a list of 5, returns null, and setData then
		// leaves that row untouched.
		return contentList == null || position < 0 || position >= contentList.size() ? null : contentList.get(position);
	}

}
