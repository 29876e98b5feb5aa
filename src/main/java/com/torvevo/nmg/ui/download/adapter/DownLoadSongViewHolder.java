/*
 * Fills one song row of the download list from a DownloadInfo, showing title, singer, cover, size
 * and a progress bar whose value is bytes done against total. setDownLoad first resets the
 * optional widgets to their default state and then turns some back on by download state, so a
 * recycled row keeps nothing of those widgets from the record it showed before. The menu icon
 * carries the record as its tag, letting the shared listener find which download was tapped.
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

public class DownLoadSongViewHolder extends RecyclerView.ViewHolder {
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

    public DownLoadSongViewHolder(View itemView) {
        super(itemView);
        // xUtils fills the @ViewInject fields from itemView by id here, so they are set before any
        // setDownLoad call.
        x.view().inject(this, itemView);
    }

    public void setDownLoad(Context context, com.torvevo.nmg.ui.download.DownloadInfo info, View.OnClickListener lisennter){
        // Both positions are cast to int for the ProgressBar; for example startPos 250 and endPos
        // 1000 give a bar filled to a quarter.
        int progress = (int)info.getStartPos();
        int max = (int)info.getEndPos();
        // Only the value 1 shows the lossless mark; any other value hides it.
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
        // These three start hidden on every bind; only the downloading, paused or finished cases
        // show them again.
        tv_poss_num.setVisibility(View.GONE);
        tv_down_start.setVisibility(View.GONE);
        iv_menu.setVisibility(View.GONE);
        // The percent text stays 0% when either position is 0, so Utils.getPosPercen is never
        // called with a zero total.
        if(!(info.getStartPos() == 0 || info.getEndPos() == 0)){
            percentText = Utils.getPosPercen(info.getEndPos(), info.getStartPos());
        }
        music_length.setText(Utils.byteToKbOrMb(info.getEndPos()));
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
            case DownloadInfo.STATE_FINISH:
                txtPercentage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iv_menu.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // A null listener leaves whatever listener the icon already had from an earlier bind.
        iv_menu.setTag(info);
        if(lisennter != null) {
            iv_menu.setOnClickListener(lisennter);
        }
    }

}
