/*
 * Shows a list of DownloadInfo records in a RecyclerView, choosing one of three row holders from
 * each record's content type. getItemViewType reads getContype, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder tags the row with its position and hands the record plus
 * the menu listener to that holder's setDownLoad. Row clicks come back to this adapter's onClick,
 * which turns the tag into a position for the item listener. Until setInfos is called, the list
 * counts as empty and no rows are shown.
 */
package com.torvevo.nmg.ui.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.activity.view.MyOnItemClickListener;
import com.torvevo.nmg.ui.download.DownloadInfo;

import java.util.List;

public class DownLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements View.OnClickListener{

    private Context context;
    private List<DownloadInfo> infos;
    /**
     * Passed to each holder, which attaches it to the row's menu icon; it is separate from the
     * whole-row click handled by onClick.
     */
    private View.OnClickListener onClickListener;

    private MyOnItemClickListener myOnItemClickListener;


    /**
     * Only stores the reference; it does not call notifyDataSetChanged.
     */
    public void setInfos(List<DownloadInfo> infos) {
        this.infos = infos;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private LayoutInflater inflater;

    public DownLoadAdapter(Context context){
        this.context =  context;
        // Built once here and reused for every row inflated in onCreateViewHolder.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type is the download's content type: 3 video, 7 tale, anything else song
        switch (viewType){
            case 3:
                return new DownLoadVideoViewHolder(inflater.inflate(R.layout.download_info_video_item, parent, false));
            case 7:
                return new DownLoadTaleViewHolder(inflater.inflate(R.layout.download_info_falktale_item, parent, false));
            default:
                return new DownLoadSongViewHolder(inflater.inflate(R.layout.download_info_song_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (infos == null || infos.size() == 0) {
            return;
        }
        DownloadInfo info = infos.get(position);
        if (info == null) {
            return;
        }
        // The position stored as the tag is what onClick reads back, so the tag and click handler
        // are set again on every bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if (holder instanceof DownLoadTaleViewHolder) {
            ((DownLoadTaleViewHolder)holder).setDownLoad(context, info, onClickListener);
        }else if(holder instanceof DownLoadVideoViewHolder){
            ((DownLoadVideoViewHolder)holder).setDownLoad(context, info, onClickListener);
        }else if(holder instanceof DownLoadSongViewHolder){
            ((DownLoadSongViewHolder)holder).setDownLoad(context, info, onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        if (infos != null && infos.size() > 0) {
            return infos.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (infos != null && infos.size() > 0) {
            return infos.get(position).getContype();
        } else {
            return 0;
        }
    }

    public Object getItem(int pos) {
        if (infos != null && infos.size() > 0) {
            return infos.get(pos);
        } else {
            return null;
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (myOnItemClickListener != null) {
            // Casts the tag set in onBindViewHolder back to the position; with no item listener
            // set, row clicks do nothing.
            myOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }
}
