/*
 * Binds a Content item to a news row: title, subtitle, publish time, hit count and an optional
 * thumbnail. xUtils injects the views in the constructor, and setData sets every text view on each
 * call, so a recycled row keeps no text from a previous item.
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

public class NewsViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface{
	
	@ViewInject(R.id.news_title)
	private TextView title;
	@ViewInject(R.id.news_image)
	private ImageView image;
	@ViewInject(R.id.news_publish_time)
	private TextView publish_time;
	@ViewInject(R.id.news_publish_num)
	private TextView tvHits;
	@ViewInject(R.id.product_introduce)
	private TextView introduceView;
	
	public NewsViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setData(Content content){
		title.setText(content.getTitle());
		// The subtitle view is made visible on every bind, whether or not the subtitle has text.
		introduceView.setVisibility(View.VISIBLE);
		introduceView.setText(content.getSubtitle());
		// A null or empty URL hides the thumbnail with GONE so the text takes its space; otherwise
		// it is shown and loaded with the shared options.
		if (!TextUtils.isEmpty(content.getImgUrl())) {
			image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(content.getImgUrl(), image, options);
		}else {
			image.setVisibility(View.GONE);
		}
		publish_time.setText(content.getPublishTime());
		tvHits.setText(content.getHits());
	}

}
