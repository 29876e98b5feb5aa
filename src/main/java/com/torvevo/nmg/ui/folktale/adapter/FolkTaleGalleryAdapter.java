/*
 * Builds the rows for a set of story Content items. getView reuses rows through a ViewHolder
 * filled by xUtils injection, sets the title, picture, info text, pay flag and hit count, and
 * attaches the shared click listener. The picture loader and its display options come from
 * ImageLoaderInterface, which the adapter implements.
 */
package com.torvevo.nmg.ui.folktale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 有声故事
 */
public class FolkTaleGalleryAdapter extends BaseAdapter implements ImageLoaderInterface{

	private LayoutInflater inflater;
	private List<Content> contents;
	/**
	 * One listener for every row; it receives the row view, whose tag is the ViewHolder holding
	 * the bound Content in vauleItem.
	 */
	private View.OnClickListener onClickItem;

	public void setContents(List<Content> contents) {
		this.contents = contents;
	}

	public void setOnClickItem(View.OnClickListener onClickItem) {
		this.onClickItem = onClickItem;
	}

	public FolkTaleGalleryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return contents == null ? 0 : contents.size();
	}

	@Override
	public Object getItem(int position) {
		// getView uses the item without a null check, relying on getCount returning 0 while
		// contents is null.
		return contents == null ? null : contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Content contents = (Content) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gallery_folktale_list_item,
					null);
			// Injection fills the holder's annotated fields from a new row once; recycled rows
			// reuse the holder stored in the tag.
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(contents.getTitle());
		// Set again on every bind, so a recycled row's holder points at the item it now shows.
		holder.vauleItem = contents;
		// With an empty URL no image is loaded, so the picture of a recycled view is cleared.
		if (!TextUtils.isEmpty(contents.getImgUrl())) {
			imageLoader.displayImage(contents.getImgUrl(), holder.mImageView,optionsVertical);
		} else {
			imageLoader.cancelDisplayTask(holder.mImageView);
			holder.mImageView.setImageDrawable(null);
		}
		if (convertView!= null && onClickItem!=null) {
			convertView.setOnClickListener(onClickItem);
		}
		if (!TextUtils.isEmpty(contents.getSubtitle())) {
			// The subtitle wins over the summary. When both are empty the text is cleared.
			holder.tvInfo.setText(contents.getSubtitle());
		} else {
			if (!TextUtils.isEmpty(contents.getSummary())) {
				holder.tvInfo.setText(contents.getSummary());
			} else {
				holder.tvInfo.setText("");
			}
		}
		// Every branch sets visibility or text explicitly, so values from a recycled row never
		// carry over.
		if (contents.isIfPay()) {
			holder.ivPayFlag.setVisibility(View.VISIBLE);
		} else {
			holder.ivPayFlag.setVisibility(View.GONE);
		}
		holder.tbHitView.setVisibility(View.VISIBLE);
		holder.tvHit.setText(contents.getHits());
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.gallery_item_pic)
		private RatioImageView mImageView;
		@ViewInject(R.id.gallery_folktale_subtitle)
		private TextView tvInfo;
		@ViewInject(R.id.gallery_item_title)
		private TextView title;
		@ViewInject(R.id.iv_play_pay_flag)
		private ImageView ivPayFlag;
		@ViewInject(R.id.tb_hit_view)
		private TableRow tbHitView;
		@ViewInject(R.id.tv_void_hit)
		private TextView tvHit;
		public Content vauleItem;
	}
}
