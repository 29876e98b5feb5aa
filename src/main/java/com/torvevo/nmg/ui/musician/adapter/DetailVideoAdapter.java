/*
 * Shows Content items as video rows in a RecyclerView, each inflated from one video list-item
 * layout and filled by DeatilListVideoViewHolder.setColumn. The adapter keeps its own list, which
 * setContentList grows and clear empties. Neither method notifies the view, so callers must do
 * that after changing data.
 */
package com.torvevo.nmg.ui.musician.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.DeatilListVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DetailVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private int type = 0;
    List<Content> contentList;

    public DetailVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the adapter's own list, so calling it with 4 and then 3 items yields 7 rows. A
     * null argument only creates the empty list.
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

        // Every row uses this layout, whatever view type getItemViewType reports.
        View view = inflater.inflate(R.layout.gallery_detail_video_list_item, viewGroup, false);
        return new DeatilListVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        if (holder == null) {
            return;
        }
        // A null holder, an empty list or a null entry returns early, leaving the recycled row's
        // old content on screen.
        if ((contentList == null) || contentList.size() == 0) {
            return;
        }
        Content content = contentList.get(position);
        if (content == null) {
            return;
        }

        if (holder instanceof DeatilListVideoViewHolder) {
            DeatilListVideoViewHolder videoHolder = (DeatilListVideoViewHolder) holder;
            videoHolder.setColumn(context, content);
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
        // Returns each item's own type; with no list set it reports 0.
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

    public  Object getItem(int pos){
        if ( contentList!= null) {
            return  contentList.get(pos);
        }
        return  null;
    }
}
