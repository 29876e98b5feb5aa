/*
 * Feeds a RecyclerView with Content rows, all inflated from one list-item layout and filled by a
 * DeatilListLibraryViewHolder. setContentList appends into a list the adapter owns, and clear
 * empties it. typeShowContent decides which of the holder's two fill methods onBindViewHolder
 * calls. None of these methods notify the RecyclerView, so callers must do that after changing
 * data.
 */
package com.torvevo.nmg.ui.musician.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.DeatilListLibraryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DetailSingerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Zero means the default setColumn fill; any other value switches rows to setColumnLibrary.
     */
    private int typeShowContent=0;/*显示内容类型*/
    List<Content> contentList;

    public void setTypeShowContent(int typeShowContent) {
        this.typeShowContent = typeShowContent;
    }

    public DetailSingerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<Content> getContentList() {
        return contentList;
    }

    /**
     * Appends rather than replaces: two calls with 10 and then 5 items leave 15 rows. A null
     * argument only makes sure the list exists.
     */
    public void setContentList(List<Content> contentList) {
        if (this.contentList == null) {
            this.contentList = new ArrayList<Content>();
        }
        if (contentList != null) {
            this.contentList.addAll(contentList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The viewType from getItemViewType is not consulted, so every row uses this one layout.
        View view = inflater.inflate(R.layout.library_detail_list_item, viewGroup, false);
        return new DeatilListLibraryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Binding is skipped while the list is empty or unset, and a null entry leaves the
        // recycled row showing its previous data.
        if ((contentList == null) || contentList.size() == 0) {
            return;
        }
        Content content = contentList.get(position);
        if (content == null) {
            return;
        }
        if (holder instanceof DeatilListLibraryViewHolder) {
            DeatilListLibraryViewHolder librarySection = (DeatilListLibraryViewHolder) holder;
            if(typeShowContent!=0){
                librarySection.setColumnLibrary(context, content,position);
            }else {
                librarySection.setColumn(context, content,position);
            }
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
