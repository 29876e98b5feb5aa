/*
 * Binds a Content item to a library row: title, author, plate number, cover image, and play and
 * download icons. setData(content, select) marks the row as playing when its id equals select. The
 * download icon is wired only if setDownPathLoadDataHandler was called first, and the handler
 * supplies both the click listener and the downloading state. The one-argument setData fills only
 * the title and hit count.
 */
package com.torvevo.nmg.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LibraryViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface{
	
	@ViewInject(R.id.tv_name)
	private TextView title;
	@ViewInject(R.id.anthor)
	private TextView anthor;
	@ViewInject(R.id.plateNumber)
	private TextView plateNumber;
	@ViewInject(R.id.image)
	private ImageView image;
	@ViewInject(R.id.sing_play)
	private ImageView ivPlay;
	@ViewInject(R.id.sing_play_down)
	private ImageView ivDown;
	@ViewInject(R.id.tv_zan)
	private TextView tvZan;
	@ViewInject(R.id.tv_comment)
	private TextView tvComment;
	@ViewInject(R.id.tv_num)
	private TextView tvNum;
	@ViewInject(R.id.library_play)
	public ImageView ivLibrayPlay;
	@ViewInject(R.id.library_play_select)
	public ImageView ivLibrayPlaying;
	@ViewInject(R.id.tv_show_pay)
	private TextView tvShowPay;
	private DownPathLoadDataHandler downPathLoadDataHandler;
	
	public void setDownPathLoadDataHandler(
			DownPathLoadDataHandler downPathLoadDataHandler) {
		this.downPathLoadDataHandler = downPathLoadDataHandler;
	}

	public LibraryViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}
	
	/**
	 * Sets only the title and the hit count in tvNum; the two-argument form never writes tvNum.
	 */
	public void setData(Content content){
		title.setText(content.getTitle());
		tvNum.setText(content.getHits());
	}

	public void setData(Content content,int select) {
		title.setText(content.getTitle());
		anthor.setText(content.getAnthor());
		plateNumber.setText(content.getPlateNumber());
		imageLoader.displayImage(content.getImgUrl(), image, options);
		// Example: with select 12, only the row whose content id is 12 gets the playing icon; an
		// id no content has marks no row.
		if (content.getId() == select) {
			ivPlay.setImageResource(R.mipmap.icon_playing_music_item);
		}else {
			ivPlay.setImageResource(R.mipmap.icon_library_play_music);
		}
		// Without a handler the download icon's visibility is left as the layout or an earlier
		// bind set it.
		if (downPathLoadDataHandler != null) {
			ivDown.setVisibility(View.VISIBLE);
			ivDown.setTag(content);
			// OnClickDown is an inner class of the handler, so each bind creates a listener tied
			// to that handler; the row's Content is stored as the icon's tag just before.
			ivDown.setOnClickListener(downPathLoadDataHandler.new OnClickDown());
			if (downPathLoadDataHandler.isMusicDown(content.getId())) {
				ivDown.setImageResource(R.mipmap.icon_downing_music);
			}else {
				ivDown.setImageResource(R.mipmap.icon_downed_music);
			}
		}
	}

}
