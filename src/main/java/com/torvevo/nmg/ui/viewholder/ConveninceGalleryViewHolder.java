/*
 * Binds one Content item to a gallery cell with a title and an image. xUtils injects the views
 * from the item layout in the constructor. setColumn then fills them, showing a bundled weather
 * icon for the item whose id is 0 and otherwise loading the item's image URL through the shared
 * imageLoader and options.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ConveninceGalleryViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface{
	
	@ViewInject(R.id.gallery_item_title)
	private TextView title;
	@ViewInject(R.id.gallery_item_pic)
	private ImageView mImageView;

	public ConveninceGalleryViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}
	
	public void setColumn(Context context,Content content) {
		// A null content returns without touching the views, so they keep whatever an earlier bind
		// set.
		if (content != null) {
			title.setText(content.getTitle());
			if (content.getId() ==0) {
				mImageView.setImageResource(R.mipmap.icon_conveiniece_weather);
			}else {
				imageLoader.displayImage(content.getImgUrl(), mImageView, options);
			}
		}
	}

}
