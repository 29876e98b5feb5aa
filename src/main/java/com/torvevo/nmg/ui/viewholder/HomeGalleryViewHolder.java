/*
 * Binds a Column to a home section row whose layout depends on a type code. Type 4 gives a
 * two-column grid with tighter spacing and no top video. Type 3 gives a two-column grid under an
 * optional featured video banner. Type 5 gives a three-column grid whose talk id list feeds the
 * music player. setOnChangeTab must precede setColumn for the more area to get its listener, which
 * receives the type as the view's tag. Grid taps go through OnItemClick and banner taps through
 * OnItemClickVoid, and both open the item's detail screen.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.adapter.HomeGalleryAdapter;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.MyGridView;
import com.torvevo.nmg.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeGalleryViewHolder extends RecyclerView.ViewHolder implements
		ImageLoaderInterface {
	@ViewInject(R.id.home_gallery_gridview)
	public MyGridView myGridView;

    @ViewInject(R.id.home_top_tab_icon)
	private ImageView columnImage;
	@ViewInject(R.id.home_section_column_name)
	private TextView columnName;
	@ViewInject(R.id.more)
	private RelativeLayout relMore;

    @ViewInject(R.id.rel_show_video_top_home)
    public RelativeLayout relShowVideoTopView;
    @ViewInject(R.id.gallery_item_pic_top)
    private RatioImageView videoTopImage;
    @ViewInject(R.id.gallery_item_time_top)
    private TextView tvVideoTime;
    @ViewInject(R.id.gallery_item_title_top)
    private TextView tvVideoTitle;
    @ViewInject(R.id.iv_play_void_top)
    private ImageView ivVideo;
    @ViewInject(R.id.tv_void_hit)
    private TextView tvHit;
	private OnClickListener onChangeTab;
	/**
	 * Assigned only by a type 5 bind; other types leave any list stored by an earlier bind of this
	 * holder.
	 */
	private List<Integer> mcIdList;

    public void setOnChangeTab(OnClickListener monChangeTab) {
        this.onChangeTab = monChangeTab;
    }

	public HomeGalleryViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setColumn(Context context, Column column,int type) {
		if (column != null) {
			// Any type other than 3, 4 or 5 changes no layout settings, so column count, spacing
			// and banner visibility stay as earlier binds left them.
			if(type == 4){
	            // Padding and spacing values are raw pixel counts, not density-scaled.
	            myGridView.setPadding(0, 8, 0, 8);
	            myGridView.setHorizontalSpacing(7);
	            myGridView.setVerticalSpacing(7);
	            relShowVideoTopView.setVisibility(View.GONE);
	            myGridView.setNumColumns(2);
			}else if(type == 3){
				myGridView.setNumColumns(2);
                // The banner shows only when the column carries a top video. Its Content is stored
                // as the play icon's tag for OnItemClickVoid to read back.
                if (column.getContentVideoTop() != null) {
                    relShowVideoTopView.setVisibility(View.VISIBLE);
                    tvVideoTitle.setText(column.getContentVideoTop().getTitle());
                    tvVideoTime.setText(column.getContentVideoTop().getPublishTime());
                    ivVideo.setTag(column.getContentVideoTop());
                    ivVideo.setOnClickListener(new OnItemClickVoid());
                    imageLoader.displayImage(column.getContentVideoTop().getImgUrl(), videoTopImage, options);
                    tvHit.setText(column.getContentVideoTop().getHits());
                } else {
                    relShowVideoTopView.setVisibility(View.GONE);
                }
			} else if (type == 5) {
				mcIdList = column.getcIdListTalk();
				myGridView.setNumColumns(3);
				relShowVideoTopView.setVisibility(View.GONE);
			}
			
			// The tag is the int type, not the column, so the shared more listener must read it as
			// an Integer.
			relMore.setTag(type);
			columnName.setText(column.getName());
            if (onChangeTab != null) {
				relMore.setOnClickListener(onChangeTab);
            }
            // A fresh adapter is created on every bind and given the whole column.
            HomeGalleryAdapter adapter = new HomeGalleryAdapter(context);
            adapter.setOnClickItem(new OnItemClick());
            adapter.setColumn(column);
            myGridView.setAdapter(adapter);
		}
	}

    private class OnItemClickVoid implements OnClickListener {

        @Override
        public void onClick(View v) {
            Content cItem = (Content) v.getTag();
            OpenHandler.openDetailMusic(cItem, v.getContext());
        }

    }
	
	private class OnItemClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			HomeGalleryAdapter.ViewHolder holder = (HomeGalleryAdapter.ViewHolder) v.getTag();
			Content cItem = holder.vauleItem;
			// Only items of type 7 send the talk id list to MusicPlayerService, and only if a type
			// 5 bind has set it. The broadcast and detail open run for every tapped item.
			if(cItem.getType() == 7){
				if (mcIdList != null) {
					Intent intent = new Intent(v.getContext(), MusicPlayerService.class);
					intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
					v.getContext().startService(intent);
				}
			}
			v.getContext().sendBroadcast(new Intent("com.torvevo.nmg.action.menu_noclick"));
			OpenHandler.openDetailMusic(cItem, v.getContext());
		}
		
	}

}
