/*
 * Binds one Content item to a singer row with an image, a title and one line of description. The
 * views come from xUtils injection in the constructor, and a null Content leaves the row
 * unchanged.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 首页歌手列表展示的列表
 */
public class HomeListSingerItemHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.singer_item_pic)
    private RatioImageView pic;

    @ViewInject(R.id.singer_item_title)
    private TextView title;

    @ViewInject(R.id.singer_item_introduce)
    private TextView introduce;

    public HomeListSingerItemHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setData(Context mContext, Content content) {
        if(content==null)return;

        title.setText(content.getTitle());
        // The summary is shown when it is present. When it is null or empty, the introduce text is
        // shown instead, even if that is also empty.
        if(TextUtils.isEmpty(content.getSummary())){
            introduce.setText(content.getIntroduce());
        }else{
            introduce.setText(content.getSummary());
        }

        GlideUtils.loaderImage(mContext, content.getImgUrl(), pic);
    }
}
