/*
 * Binds one guest comment from a live room to a list row, filling in the avatar, role mark,
 * nickname, time and text. It then chooses one media layout: a video cover if there is a video
 * URL, a single picture, or a two- or three-cell picture row. Each branch sets the visibility of
 * every media container, because a recycled holder may still show the layout of an earlier
 * comment. Images load through the imageLoader and options that this holder gets from
 * ImageLoaderInterface.
 */
package com.torvevo.nmg.ui.liveroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmComment;
import com.torvevo.nmg.ui.liveroom.LiveRoomActivity;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiveRoomViewGuestListHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

    @ViewInject(R.id.tv_live_room_time)
    public TextView tvTime;
    @ViewInject(R.id.icon_live_room_user_photo)
    public CircleImageView ivUserPhoto;
    @ViewInject(R.id.iv_live_room_image_one)
    public ImageView ivImageOne;
    @ViewInject(R.id.iv_live_room_image_two)
    public ImageView ivImageTwo;
    @ViewInject(R.id.iv_live_room_image_three)
    public ImageView ivImageThree;
    @ViewInject(R.id.tv_live_room_gr_info)
    public TextView tvInfo;
    @ViewInject(R.id.tv_live_room_nick)
    public TextView tvUserNick;
    @ViewInject(R.id.icon_live_room_user_mark)
    public TextView tvUserMark;
    @ViewInject(R.id.iv_live_room_void_play)
    public ImageView ivLiveVoidPlay;
    @ViewInject(R.id.iv_live_room_void_image)
    public ImageView ivLiveVoidImage;
    @ViewInject(R.id.rel_live_bottem_void)
    public RelativeLayout relVoid;
    @ViewInject(R.id.iv_live_room_image)
    public ImageView ivImage;
    @ViewInject(R.id.tr_live_bottem_image)
    public TableRow tRImage;

    public LiveRoomViewGuestListHolder(View itemView) {
        super(itemView);
        // Fills every @ViewInject field from itemView, so setData must not be called before the
        // constructor has run.
        x.view().inject(this,itemView);

    }

    /**
     * The three listeners play separate roles: listener opens a user from the avatar,
     * voidClickListener plays a video, and lister opens a picture at a given index.
     */
    public void setData(AmComment data, View.OnClickListener listener,View.OnClickListener voidClickListener,LiveRoomActivity.OnClickImage lister) {

        imageLoader.displayImage(data.getMemberImg(),ivUserPhoto,options );
        // The role mark is hidden when the role name is empty, so a recycled row does not keep an
        // earlier member's mark.
        if(!TextUtils.isEmpty(data.getRoleName())){
            tvUserMark.setVisibility(View.VISIBLE);
            tvUserMark.setText(data.getRoleName());
        }else{
            tvUserMark.setVisibility(View.GONE);
        }

        tvUserNick.setText(data.getMemberName());
        tvTime.setText(data.getCreateTime());
        tvInfo.setText(data.getText());
        /**
         * 头像的tag为用户id
         */
        ivUserPhoto.setTag(data.getMemberId());
        ivUserPhoto.setOnClickListener(listener);
        /**
         * 判断是否有视频
         */
        if(!TextUtils.isEmpty(data.getVideoUrl())){
            relVoid.setVisibility(View.VISIBLE);
            // The play button carries the whole comment as its tag, which lets the shared
            // voidClickListener find out which comment's video to play.
            ivLiveVoidPlay.setTag(data);
            ivLiveVoidPlay.setOnClickListener(voidClickListener);
            tRImage.setVisibility(View.GONE);
            ivImage.setVisibility(View.GONE);
            //显示视频图片
            imageLoader.displayImage(data.getVideoUrlpicture(),ivLiveVoidImage,options);

            ViewUtils.setViewRate( ivLiveVoidImage,16,9);
        }else if(data.getPictureList() == null){
            //没有图片集合
            tRImage.setVisibility(View.GONE);
            relVoid.setVisibility(View.GONE);
            ivImage.setVisibility(View.GONE);
        }else{
            // An empty list hides all media the same way a null list does, but it still reaches
            // the tag and listener setup below.
            if(data.getPictureList().size() == 0){
                tRImage.setVisibility(View.GONE);
                relVoid.setVisibility(View.GONE);
                ivImage.setVisibility(View.GONE);
            }else if(data.getPictureList().size() == 1){
                tRImage.setVisibility(View.GONE);
                relVoid.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                imageLoader.displayImage(data.getPictureList().get(0).toString(),ivImage,options);
                ViewUtils.setViewRate(ivImage,16,9);
            }else{
                tRImage.setVisibility(View.VISIBLE);
                relVoid.setVisibility(View.GONE);
                ivImage.setVisibility(View.GONE);
                // With more than three pictures, only the first three are shown. For example, five
                // pictures fill cells one to three and leave out pictures four and five.
                if(data.getPictureList().size() >= 3 ){
                    ivImageThree.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(data.getPictureList().get(0).toString(),ivImageOne,options);
                    ViewUtils.setViewRate(ivImageOne,4,3);
                    imageLoader.displayImage(data.getPictureList().get(1).toString(),ivImageTwo,options);
                    ViewUtils.setViewRate(ivImageTwo,4,3);
                    imageLoader.displayImage(data.getPictureList().get(2).toString(),ivImageThree,options);
                    ViewUtils.setViewRate(ivImageThree,4,3);
                }
                // With exactly two pictures, the third cell is hidden and cells one and two load
                // pictures 0 and 1, using the same 4 and 3 values as the three-picture case.
                if( data.getPictureList().size() == 2){
                    ivImageThree.setVisibility(View.GONE);
                    imageLoader.displayImage(data.getPictureList().get(0).toString(),ivImageOne,options);
                    ViewUtils.setViewRate(ivImageOne,4,3);
                    imageLoader.displayImage(data.getPictureList().get(1).toString(),ivImageTwo,options);
                    ViewUtils.setViewRate(ivImageTwo,4,3);
                }

            }

            // Every picture view carries the full list, so the click handler can open the list
            // starting from the index given to setIndex. The single large picture and the first
            // cell both start at 0.
            ivImage.setTag(data.getPictureList());
            ivImageOne.setTag(data.getPictureList());
            ivImageTwo.setTag(data.getPictureList());
            ivImageThree.setTag(data.getPictureList());
            ivImage.setOnClickListener(lister.setIndex(0));
            ivImageOne.setOnClickListener(lister.setIndex(0));
            ivImageTwo.setOnClickListener(lister.setIndex(1));
            ivImageThree.setOnClickListener(lister.setIndex(2));
        }



    }
}
