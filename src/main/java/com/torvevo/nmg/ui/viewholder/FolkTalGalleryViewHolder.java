/*
 * Binds a Column to a section row: a name, a "more" area and a grid of the column's contents built
 * by a FolkTaleGalleryAdapter. setOnChangeTab must be called before setColumn for the more area to
 * get its listener, which finds the column in the view's tag. Tapping a grid item reads the
 * Content from the adapter holder stored as the tapped view's tag. It then passes the column's id
 * list to MusicPlayerService when the list is non-empty, broadcasts a menu action and opens the
 * item's detail screen.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.folktale.adapter.FolkTaleGalleryAdapter;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FolkTalGalleryViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

	@ViewInject(R.id.filktale_gallery_gridview)
	public MyGridView myGridView;

	@ViewInject(R.id.filktale_section_column_name)
	private TextView columnName;
	@ViewInject(R.id.more)
	private RelativeLayout relMore;
	private OnClickListener onChangeTab;
	/**
	 * Ids from the most recently bound column, read by OnItemClick at tap time rather than
	 * captured per item.
	 */
	private List<Integer> mcIdList;

    public void setOnChangeTab(OnClickListener monChangeTab) {
        this.onChangeTab = monChangeTab;
    }

	public FolkTalGalleryViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setColumn(Context context,Column column) {
		if (column != null) {
			mcIdList = column.getcIdList();
			columnName.setText(column.getName());
            if (onChangeTab != null) {
            	relMore.setTag(column);
                relMore.setOnClickListener(onChangeTab);
            }
			// A new adapter is built on every bind; a null or empty content list hides the grid
			// instead of showing an empty one.
			if(column.getContents() != null && column.getContents().size()>0){
				myGridView.setVisibility(View.VISIBLE);
				FolkTaleGalleryAdapter adapter = new FolkTaleGalleryAdapter(context);
				adapter.setOnClickItem(new OnItemClick());
				adapter.setContents(column.getContents());
				myGridView.setAdapter(adapter);
			}else {
				myGridView.setVisibility(View.GONE);
			}
		}
	}

	private class OnItemClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Relies on the adapter tagging each item view with its
			// FolkTaleGalleryAdapter.ViewHolder, otherwise this cast fails.
			FolkTaleGalleryAdapter.ViewHolder holder = (FolkTaleGalleryAdapter.ViewHolder) v.getTag();
			Content cItem = holder.vauleItem;
			if (mcIdList != null && mcIdList.size() > 0) {
				Intent intent = new Intent(v.getContext(), MusicPlayerService.class);
				// The cast requires getcIdList to have returned an ArrayList; any other List
				// implementation throws ClassCastException here.
				intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
				v.getContext().startService(intent);
			}
			v.getContext().sendBroadcast(new Intent("com.torvevo.nmg.action.menu_noclick"));
			OpenHandler.openDetailMusic(cItem, v.getContext());
		}
		
	}

}
