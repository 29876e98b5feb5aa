/*
 * Binds a Content item to a list row showing its title, publish time and an optional image. xUtils
 * injects the views in the constructor. setData shows and loads the image only when the item has a
 * non-empty image URL, and otherwise hides it with GONE so the row collapses around the text.
 */
package com.torvevo.nmg.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MoreContentViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface{
	
	@ViewInject(R.id.news_title)
	private TextView title;
	@ViewInject(R.id.news_image)
	private ImageView image;
	@ViewInject(R.id.news_publish_time)
	private TextView publish_time;
	
	public MoreContentViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}
	
	public void setData(Content content){
		title.setText(content.getTitle());
		// TextUtils.isEmpty treats both a null and a zero-length URL as no image.
		if (!TextUtils.isEmpty(content.getImgUrl())) {
			image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(content.getImgUrl(), image, options);
		}else {
			image.setVisibility(View.GONE);
		}
		publish_time.setText(content.getPublishTime());
	}

}
