/*
 * Binds one Content item into a RecyclerView row. The constructor has xUtils fill the three
 * @ViewInject fields from the row view. setContent then loads the picture through GlideUtils and
 * writes the title and hit count into the injected views.
 */
package com.torvevo.nmg.ui.musician.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LibSectionResultHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.gallery_item_pic)
    private RatioImageView image;
    @ViewInject(R.id.gallery_item_title)
    private TextView title;
    @ViewInject(R.id.tv_gallery_item_hit)
    private TextView hit;

    public LibSectionResultHolder(View itemView) {
        super(itemView);
        // Injection must run before setContent, because the three view fields stay null until
        // xUtils assigns them from itemView.
        x.view().inject(this, itemView);
    }

    public void setContent(Context context, Content contents) {
        GlideUtils.loaderImage(context, contents.getImgUrl(), image);
        title.setText(contents.getTitle());
        // Appending an empty string turns the hit count into a String, so the CharSequence
        // overload of setText is the one called.
        hit.setText(contents.getHits() + "");
    }
}
