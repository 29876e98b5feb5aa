/*
 * Shows a list of Content items in a grid through a FolktalSectionItemAdapter and opens a "more"
 * listing for a tapped item. setColumn builds a new adapter each time it gets a non-empty list.
 * OnItemClick reads the tapped Content from the ViewHolder the adapter stores as the item view's
 * tag, then passes its id and title to OpenHandler.openMoreOther.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.folktale.adapter.FolktalSectionItemAdapter;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.view.MyGridView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ItemGalleryViewHolder extends RecyclerView.ViewHolder {

	@ViewInject(R.id.folktale_gridview_item)
	public MyGridView myGridView;
	private FolktalSectionItemAdapter adapter;

	public ItemGalleryViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setColumn(Context context,List<Content> contents) {
		// A null or empty list returns early, leaving the grid with whatever adapter an earlier
		// bind set, if any.
		if (contents == null || contents.size() == 0) {
			return;
		}
		adapter = new FolktalSectionItemAdapter(context);
		adapter.setContents(contents);
		adapter.setOnClickItem(new OnItemClick());
		myGridView.setAdapter(adapter);
	}

	private class OnItemClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			FolktalSectionItemAdapter.ViewHolder holder = (FolktalSectionItemAdapter.ViewHolder) v.getTag();
			Content cItem = holder.vauleItem;
			OpenHandler.openMoreOther(v.getContext(), cItem.getId(), cItem.getTitle());
		}
		
	}

}
