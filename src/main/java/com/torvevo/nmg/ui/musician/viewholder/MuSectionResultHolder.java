/*
 * Fills a singer row of a RecyclerView from a Content item. xUtils injects the picture, title and
 * introduction views in the constructor. setContent loads the picture with the imageLoader and
 * options that the class takes from ImageLoaderInterface, then sets the two texts.
 */
package com.torvevo.nmg.ui.musician.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MuSectionResultHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {
    @ViewInject(R.id.singer_item_pic)
    private RatioImageView image;
    @ViewInject(R.id.singer_item_title)
    private TextView title;
    @ViewInject(R.id.singer_item_introduce)
    private TextView info;

    public MuSectionResultHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setContent(Context ctx, Content contents) {
        // imageLoader and options are not declared in this class. They come from
        // ImageLoaderInterface, whose fields are implicitly static, so every implementer shares
        // the same loader and display options.
        imageLoader.displayImage(contents.getImgUrl(), image, options);
        title.setText(contents.getTitle());
        info.setText(contents.getIntroduce());
    }
}
