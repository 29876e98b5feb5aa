/*
 * Binds a Content item to a singer row by setting its title and loading its image URL through the
 * shared imageLoader with the shared options; xUtils injects the views in the constructor.
 */
package com.torvevo.nmg.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SingerViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface{
	
	@ViewInject(R.id.news_title)
	private TextView title;
	@ViewInject(R.id.icon)
	private TextView icon;
	@ViewInject(R.id.news_image)
	private ImageView image;
	@ViewInject(R.id.news_publish_time)
	private TextView publish_time;
	
	public SingerViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}
	
	/**
	 * Only the title and image are set; the icon and publish time views keep their layout or
	 * earlier values.
	 */
	public void setData(Content content){
		title.setText(content.getTitle());
		imageLoader.displayImage(content.getImgUrl(), image, options);
	}

}
