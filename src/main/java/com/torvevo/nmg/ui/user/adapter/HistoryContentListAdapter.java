/*
 * Shows history or collection entries (Content) in a RecyclerView. One row layout and holder class
 * is chosen for the whole list from the value given to setType. Type 2 uses
 * HistoryMusicViewHolder, types 9 and 10 use HistoryMusicianViewHolder, type 7 uses
 * HistoryFolkViewHolder and type 3 uses HistoryVideoViewHolder; any other type uses
 * FolkSecListViewHolder. On bind, every holder except FolkSecListViewHolder first receives a
 * delete callback and then the row's Content. addContents appends data and clear empties it, and
 * the list is null until the first add.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.user.fragment.CollectContentFragment;
import com.torvevo.nmg.ui.user.fragment.HistoryContentFragment;
import com.torvevo.nmg.ui.viewholder.FolkSecListViewHolder;
import com.torvevo.nmg.ui.viewholder.HistoryFolkViewHolder;
import com.torvevo.nmg.ui.viewholder.HistoryMusicViewHolder;
import com.torvevo.nmg.ui.viewholder.HistoryMusicianViewHolder;
import com.torvevo.nmg.ui.viewholder.HistoryVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史页面适配器
 */
public class HistoryContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Content> contents;
    /**
     * Read only in onCreateViewHolder, which ignores viewType, so a single value decides the
     * layout of every row.
     */
    private int type = 0;
    private int videoContentType = 0;//微视频收藏与历史显示的内容
    private int storyContentType = 0;
    /**
     * Only one callback reaches each holder: deleteHisSucess is used when set, otherwise
     * deleteColSucess.
     */
    private HistoryContentFragment.DeleteSucess deleteHisSucess;
    private CollectContentFragment.DeleteSucess deleteColSucess;

    public List<Content> getContents() {
        return contents;
    }

    public void addContents(List<Content> contents) {
        if (this.contents == null) {
            this.contents = new ArrayList<>();
        }
        if (contents != null) {
            this.contents.addAll(contents);
        }
    }

    public void clear() {
        if (this.contents != null) {
            this.contents.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context stays null until the first holder is created; onBindViewHolder passes this value
        // on to the holders.
        context = parent.getContext();
        View view = null;
        final RecyclerView.ViewHolder holder;
        // Example: setType(10) takes the second branch, giving history_musician_list_item with
        // HistoryMusicianViewHolder; setType(5) matches nothing and falls to the last branch.
        if (this.type == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.history_music_list_item, parent, false);
            holder = new HistoryMusicViewHolder(view);
        } else if (this.type == 9 || this.type == 10) {
            view = LayoutInflater.from(context).inflate(R.layout.history_musician_list_item, parent, false);
            holder = new HistoryMusicianViewHolder(view);
        } else if (this.type == 7) {
            if (storyContentType == 1) {      //专辑
                view = LayoutInflater.from(context).inflate(R.layout.mysub_list_item, parent, false);
                holder = new HistoryFolkViewHolder(view);
            } else {                          //单集
                view = LayoutInflater.from(context).inflate(R.layout.mysub_list_item, parent, false);
                holder = new HistoryFolkViewHolder(view);
            }
        } else if (this.type == 3) {    //微视频
            if (videoContentType == 1) {      //专辑
                view = LayoutInflater.from(context).inflate(R.layout.history_video_list_item, parent, false);
                holder = new HistoryVideoViewHolder(view);
            } else if (videoContentType == 2) { //迷你剧
                view = LayoutInflater.from(context).inflate(R.layout.history_video_list_item, parent, false);
                holder = new HistoryVideoViewHolder(view);
            } else {                          //单集
                view = LayoutInflater.from(context).inflate(R.layout.history_video_list_item, parent, false);
                holder = new HistoryVideoViewHolder(view);
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.folk_tale_list_item, parent, false);
            holder = new FolkSecListViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Bound holders are marked not recyclable, so RecyclerView does not hand them to other
            // positions.
            holder.setIsRecyclable(false);
        }
        // FolkSecListViewHolder rows get no delete callback, and their setData takes its arguments
        // as content, then context.
        if (holder instanceof HistoryMusicViewHolder) {
            // If deleteHisSucess is null, the collection callback is passed on, and that callback
            // is itself null when neither setter was called.
            if (deleteHisSucess == null) {
                ((HistoryMusicViewHolder) holder).setCallbackInterface1(deleteColSucess);
            } else {
                ((HistoryMusicViewHolder) holder).setCallbackInterface1(deleteHisSucess);
            }
            ((HistoryMusicViewHolder) holder).setData(context, getItem(position));
        } else if (holder instanceof HistoryMusicianViewHolder) {
            if (deleteHisSucess == null) {
                ((HistoryMusicianViewHolder) holder).setCallbackInterface1(deleteColSucess);
            } else {
                ((HistoryMusicianViewHolder) holder).setCallbackInterface1(deleteHisSucess);
            }
            ((HistoryMusicianViewHolder) holder).setData(context, getItem(position));
        } else if (holder instanceof HistoryFolkViewHolder) {
            if (deleteHisSucess == null) {
                ((HistoryFolkViewHolder) holder).setCallbackInterface1(deleteColSucess);
            } else {
                ((HistoryFolkViewHolder) holder).setCallbackInterface1(deleteHisSucess);
            }
            ((HistoryFolkViewHolder) holder).setData(context, getItem(position));
        } else if (holder instanceof HistoryVideoViewHolder) {
            if (deleteHisSucess == null) {
                ((HistoryVideoViewHolder) holder).setCallbackInterface1(deleteColSucess);
            } else {
                ((HistoryVideoViewHolder) holder).setCallbackInterface1(deleteHisSucess);
            }
            ((HistoryVideoViewHolder) holder).setData(context, getItem(position));
        } else if (holder instanceof FolkSecListViewHolder) {
            ((FolkSecListViewHolder) holder).setData(getItem(position), context);
        }
    }

    /**
     * Returns null when no data has been added; once data exists, a position out of range throws
     * from List.get.
     */
    public Content getItem(int position) {
        if (contents != null) {
            return contents.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (contents != null) {
            count = contents.size();
        }
        return count;
    }

    /**
     * Holders that already exist are not rebuilt; the new type applies only to holders created
     * afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * This value is read only when type is 3.
     */
    public void setVideoContentType(int type) {
        this.videoContentType = type;
    }

    /**
     * This value is read only when type is 7.
     */
    public void setStoryContentType(int type) {
        this.storyContentType = type;
    }

    public void setDeleteHisSucess(HistoryContentFragment.DeleteSucess deleteSucess) {
        this.deleteHisSucess = deleteSucess;
    }

    public void setDeleteColSucess(CollectContentFragment.DeleteSucess deleteSucess) {
        this.deleteColSucess = deleteSucess;
    }

}
