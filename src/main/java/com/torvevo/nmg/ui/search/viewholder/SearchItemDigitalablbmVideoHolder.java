/*
 * Row holder for a digital-album search result. It shows the title in book-title brackets with the
 * keyword highlighted, the singer, a background and a cover image, the sold count, and the current
 * and original prices. Its views are injected by xUtils from the annotated ids in the constructor,
 * and setContent fills them for one Content.
 */
package com.torvevo.nmg.ui.search.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.Utils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchItemDigitalablbmVideoHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_singer_name)
    private TextView singer_nameTV;
    @ViewInject(R.id.iv_digital_album_img)
    private ImageView ivImage;
    @ViewInject(R.id.iv_album_home_bg)
    private ImageView album_home_bg_IV;
    @ViewInject(R.id.tv_sell)
    private TextView sellTV;
    @ViewInject(R.id.tv_now_price)
    private TextView nowPriceTV;
    @ViewInject(R.id.tv_old_price)
    private TextView old_priceTV;

    public SearchItemDigitalablbmVideoHolder(View itemView) {
        super(itemView);
        // Injection fills every @ViewInject field from itemView, so setContent must only be called
        // after construction has finished.
        x.view().inject(this, itemView);
    }
    public void setContent(Context context, Content content, String key_content) {
        // The 《 》 brackets are added before highlighting, so getSpannableHight receives the
        // bracketed title along with the keyword.
        tvTitle.setText(Utils.getSpannableHight(context, "《" + content.getTitle() + "》",key_content));
        singer_nameTV.setText(""+content.getSinger());
        GlideUtils.loaderImage(context, content.getImage_gsurl(), album_home_bg_IV);
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
        // Text is built from literals plus the Content values; for a sold count of 12 the label
        // reads 已售12首, and the prices get a ￥ prefix.
        sellTV.setText("已售"+content.getDigitalalbumPayTotal()+"首");
        nowPriceTV.setText("￥"+content.getDigitalalbumPrice());
        old_priceTV.setText("￥"+content.getOriginal_price());
        // Draws the old price struck through, keeping the paint's other flags.
        old_priceTV.getPaint().setFlags(old_priceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

}
