/*
 * Fills one tale row of the download list from a DownloadInfo: title, description text, cover, a
 * progress bar of bytes done against total, and a paid mark. setDownLoad resets the optional
 * widgets first and then shows some again by download state, so a recycled row keeps none of those
 * settings from its earlier record. The record is stored as the menu icon's tag so the shared menu
 * listener can tell which download was tapped.
 */
package com.torvevo.nmg.ui.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DownLoadTaleViewHolder extends RecyclerView.ViewHolder{
    @ViewInject(R.id.image)
    private RatioImageView ivImage;
    @ViewInject(R.id.music_title)
    private TextView tvTitle;
    @ViewInject(R.id.progressbar_down)
    private ProgressBar progressBar;
    @ViewInject(R.id.tv_show_info)
    private TextView txtPercentage;
    @ViewInject(R.id.iv_menu)
    private ImageView iv_menu;
    @ViewInject(R.id.tv_down_start)
    private TextView tv_down_start;
    @ViewInject(R.id.tv_poss_num)
    private TextView tv_poss_num;
    /**
     * Description text view; inside setDownLoad it is reached as this.info because the parameter
     * of the same name hides it.
     */
    @ViewInject(R.id.gallery_item_info)
    private TextView info;
    @ViewInject(R.id.iv_has_ispay)
    private ImageView ivIspay;


    public DownLoadTaleViewHolder(View itemView) {
        super(itemView);
        // xUtils fills the @ViewInject fields from itemView by id, so they are ready before
        // setDownLoad.
        x.view().inject(this, itemView);
    }

    public void setDownLoad(Context context, com.torvevo.nmg.ui.download.DownloadInfo info, View.OnClickListener lisennter){
        int progress = (int)info.getStartPos();
        int max = (int)info.getEndPos();
        tvTitle.setText(info.getName());
        this.info.setText(info.getInfo());
        GlideUtils.loaderImage(context, info.getpImgUrl(), ivImage);
        // The bar's range is the total endPos and its value the done startPos; for example 500 of
        // 2000 bytes draws a quarter-filled bar.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressBar.setVisibility(View.VISIBLE);
        String percentText = "0%";
        tv_poss_num.setVisibility(View.GONE);
        tv_down_start.setVisibility(View.GONE);
        iv_menu.setVisibility(View.GONE);
        // Unless both positions are nonzero, the text stays 0%.
        if(!(info.getStartPos() == 0 || info.getEndPos() == 0)){
            percentText = Utils.getPosPercen(info.getEndPos(), info.getStartPos());
        }
        // download state: -1 error, 0 waiting, 1 downloading, 2 stopped, 3 finished
        switch (info.getState()){
            case DownloadInfo.STATE_ERROR:
                txtPercentage.setVisibility(View.VISIBLE);
                txtPercentage.setText("发生错误");
                break;
            case DownloadInfo.STATE_WAITING:
                txtPercentage.setVisibility(View.VISIBLE);
                txtPercentage.setText("等待下载...");
                break;
            case DownloadInfo.STATE_DOWNLOADING:
                tv_poss_num.setVisibility(View.VISIBLE);
                tv_poss_num.setText(percentText);
                txtPercentage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                break;
            case DownloadInfo.STATE_PAUSE:
                tv_poss_num.setVisibility(View.VISIBLE);
                tv_poss_num.setText(percentText);
                txtPercentage.setVisibility(View.GONE);
                tv_down_start.setVisibility(View.VISIBLE);
                break;
            // A finished download drops the bar and shows the menu icon, the only state in which
            // that icon appears.
            case DownloadInfo.STATE_FINISH:
                txtPercentage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iv_menu.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The paid mark follows hasIsPay on every bind, so a recycled row never keeps a stale
        // mark.
        if (info.hasIsPay()) {
            ivIspay.setVisibility(View.VISIBLE);
        } else {
            ivIspay.setVisibility(View.GONE);
        }
        iv_menu.setTag(info);
        // With a null listener the icon keeps any listener set by an earlier bind.
        if(lisennter != null) {
            iv_menu.setOnClickListener(lisennter);
        }
    }
}
