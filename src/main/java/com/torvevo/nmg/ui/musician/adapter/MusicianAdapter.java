/*
 * Fills a RecyclerView with Content items and picks between two row types by each item's getType
 * value. Type 10 gives a library row held by LibrarySectionViewHolder, and any other value gives a
 * musician row held by MusicianSectionViewHolder. The adapter shows the caller's list directly,
 * and the same onScreenTab listener is handed to every bound holder of either kind.
 */
package com.torvevo.nmg.ui.musician.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.LibrarySectionViewHolder;
import com.torvevo.nmg.ui.viewholder.MusicianSectionViewHolder;

import java.util.List;

public class MusicianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private int type = 0;
    List<Content> contentList;
    private View.OnClickListener onScreenTab;

    public MusicianAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference, so clear() also empties that caller's list.
     */
    public void setContentList(List<Content> contentList) {
        this.contentList = contentList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnScreenTab(View.OnClickListener onScreenTab) {
        this.onScreenTab = onScreenTab;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != 10) {
            // Inflated with no parent ViewGroup, whereas the other adapters here pass the parent
            // with attachToRoot set to false.
            View view = inflater.inflate(R.layout.gallery_musician_music_ic_list_item, null);
            return new MusicianSectionViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.gallery_library_list_item, null);
            return new LibrarySectionViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Nothing is bound while the list is empty or unset, and a null entry leaves the row as it
        // was.
        if ((contentList == null) || contentList.size() == 0) {
            return;
        }
        Content content = contentList.get(position);
        if (content == null) {
            return;
        }
        if (holder instanceof LibrarySectionViewHolder) {
            LibrarySectionViewHolder librarySection = (LibrarySectionViewHolder) holder;
            // Each bind assigns the listener again, so a later setOnScreenTab reaches existing
            // rows on their next bind.
            librarySection.setOnScreenTab(onScreenTab);
            librarySection.setColumn(context, content);
        }else  if (holder instanceof MusicianSectionViewHolder) {
            MusicianSectionViewHolder musicianSection = (MusicianSectionViewHolder) holder;
            musicianSection.setOnScreenTab(onScreenTab);
            musicianSection.setColumn(context, content);
        }
    }

    @Override
    public int getItemCount() {
        if (contentList != null) {
            return contentList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Item types drive onCreateViewHolder's choice; with no list set, every position reports
        // type 0.
        if (contentList != null) {
            return contentList.get(position).getType();
        }
        return 0;
    }

    public void clear() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    public Object getItem(int pos) {
        if (contentList != null) {
            return contentList.get(pos);
        }
        return null;
    }

}
