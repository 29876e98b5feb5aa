/*
 * Binds a Content item to a song row with title, author, plate number, an optional round cover, a
 * play icon and a download icon. Both setters should be called before setData: the play listener
 * is attached on every bind, and the download icon is wired only when a handler is present. The
 * Content is stored as the tag of both icons so their listeners can tell which song was tapped.
 * The play icon switches to the playing image when the content id equals select.
 */
package com.torvevo.nmg.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.CircleImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SingPlayListHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface{
	
	@ViewInject(R.id.tv_name)
	private TextView title;
	@ViewInject(R.id.anthor)
	private TextView anthor;
	@ViewInject(R.id.plateNumber)
	private TextView plateNumber;
	@ViewInject(R.id.image)
	private CircleImageView image;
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
	private DownPathLoadDataHandler downPathLoadDataHandler;
	private OnClickListener onClickPlay;
	
	public void setOnClickPlay(OnClickListener onClickPlay) {
		this.onClickPlay = onClickPlay;
	}

	public void setDownPathLoadDataHandler(
			DownPathLoadDataHandler downPathLoadDataHandler) {
		this.downPathLoadDataHandler = downPathLoadDataHandler;
	}

	public SingPlayListHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setData(Content content,int select,boolean showImageFlag) {
		title.setText(content.getTitle());
		anthor.setText(content.getAnthor());
		plateNumber.setText(content.getPlateNumber());
		// When showImageFlag is false the cover is hidden with GONE and no image load is started.
		if (showImageFlag) {
			image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(content.getImgUrl(), image, options);
		}else {
			image.setVisibility(View.GONE);
		}

		ivPlay.setTag(content);
		if (content.getId() == select) {
			ivPlay.setImageResource(R.mipmap.icon_playing_music_item);
		}else {
			ivPlay.setImageResource(R.mipmap.icon_library_play_music);
		}
		// If setOnClickPlay was never called this passes null, which removes any listener an
		// earlier bind attached.
		ivPlay.setOnClickListener(onClickPlay);
		// Without a handler the download icon keeps its layout or earlier visibility, tag and
		// listener.
		if (downPathLoadDataHandler != null) {
			ivDown.setTag(content);
			ivDown.setOnClickListener(downPathLoadDataHandler.new OnClickDown());
			ivDown.setVisibility(View.VISIBLE);
			// The handler's answer for this id picks between the downloading and downloaded
			// images.
			if (downPathLoadDataHandler.isMusicDown(content.getId())) {
				ivDown.setImageResource(R.mipmap.icon_downing_music);
			}else {
				ivDown.setImageResource(R.mipmap.icon_downed_music);
			}
		}
	}

}
