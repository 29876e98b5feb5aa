/*
 * Fills one video row of the download list from a DownloadInfo, with the same widgets and layout
 * ids as the song row: title, singer text, cover, size, lossless mark and a progress bar of bytes
 * done against total. setDownLoad hides the optional widgets first and then reveals some by
 * download state, so recycled rows do not carry over their visibility from another record. The
 * record goes into the menu icon's tag for the shared listener to read.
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

public class DownLoadVideoViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.image)
    private RatioImageView ivImage;
    @ViewInject(R.id.music_title)
    private TextView tvTitle;
    @ViewInject(R.id.music_singer)
    private TextView music_singer;
    @ViewInject(R.id.progressbar_down)
    public ProgressBar progressBar;
    @ViewInject(R.id.tv_show_info)
    private TextView txtPercentage;
    @ViewInject(R.id.music_length)
    private TextView music_length;
    @ViewInject(R.id.iv_menu)
    private ImageView iv_menu;
    @ViewInject(R.id.tv_down_start)
    private TextView tv_down_start;
    @ViewInject(R.id.tv_poss_num)
    TextView tv_poss_num;
    @ViewInject(R.id.iv_sq)
    private ImageView iv_sq;

    public DownLoadVideoViewHolder(View itemView) {
        super(itemView);
        // Injects the @ViewInject fields from itemView by id; setDownLoad relies on all of them
        // being set.
        x.view().inject(this, itemView);
    }

    public void setDownLoad(Context context, com.torvevo.nmg.ui.download.DownloadInfo info, View.OnClickListener lisennter){
        int progress = (int)info.getStartPos();
        // endPos becomes the bar's max and startPos its progress, so 300 of 1200 shows a quarter.
        int max = (int)info.getEndPos();
        if(info.getIfLossless() == 1){
            iv_sq.setVisibility(View.VISIBLE);
        }else{
            iv_sq.setVisibility(View.GONE);
        }
        tvTitle.setText(info.getName());
        music_singer.setText(info.getSinger());
        GlideUtils.loaderImage(context, info.getpImgUrl(), ivImage);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressBar.setVisibility(View.VISIBLE);
        String percentText = "0%";
        tv_poss_num.setVisibility(View.GONE);
        tv_down_start.setVisibility(View.GONE);
        iv_menu.setVisibility(View.GONE);
        // Only when both positions are nonzero is getPosPercen called; a download not yet started
        // shows 0%.
        if(!(info.getStartPos() == 0 || info.getEndPos() == 0)){
            percentText = Utils.getPosPercen(info.getEndPos(), info.getStartPos());
        }
        // Shows the total size from endPos through Utils.byteToKbOrMb, whatever the state.
        music_length.setText(Utils.byteToKbOrMb(info.getEndPos()));
        // download state: -1 error, 0 waiting, 1 downloading, 2 stopped, 3 finished
        switch (info.getState()){
            // Error and waiting rows show a fixed message and leave the bar visible at its bound
            // progress.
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
            // Paused rows keep the bar at its bound progress and also show the start text.
            case DownloadInfo.STATE_PAUSE:
                tv_poss_num.setVisibility(View.VISIBLE);
                tv_poss_num.setText(percentText);
                txtPercentage.setVisibility(View.GONE);
                tv_down_start.setVisibility(View.VISIBLE);
                break;
            case DownloadInfo.STATE_FINISH:
                txtPercentage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iv_menu.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // A null listener leaves any listener from an earlier bind in place.
        iv_menu.setTag(info);
        if(lisennter != null) {
            iv_menu.setOnClickListener(lisennter);
        }
    }

}
