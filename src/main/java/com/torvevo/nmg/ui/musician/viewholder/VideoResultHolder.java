/*
 * Fills a video result row: a picture, a title and a play count. The constructor injects the three
 * views with xUtils. setContent first gives the picture a 16:9 shape through ViewUtils, then loads
 * the image through GlideUtils and writes both texts.
 */
package com.torvevo.nmg.ui.musician.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ViewUtils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VideoResultHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {
    @ViewInject(R.id.riv_video_more_pic)
    private RatioImageView image;
    @ViewInject(R.id.tv_video_more_title)
    private TextView title;
    @ViewInject(R.id.play_hits)
    private TextView play_hitsTV;

    public VideoResultHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setContent(Context context, Content contents) {
        // The ratio is applied before the image request, so the view has its 16:9 proportions when
        // Glide fills it.
        ViewUtils.setViewRate(image, 16, 9);
        GlideUtils.loaderImage(context, contents.getImgUrl(), image);
        // The empty-string prefix makes Java's concatenation turn a null title into the text
        // "null", and turns the numeric hit count below into a String.
        title.setText("" + contents.getTitle());
        play_hitsTV.setText("" + contents.getHits());
    }
}
