/*
 * Feeds a ranking list whose rows vary by each Content's type: 3 gives a video row, 7 a folk-tale
 * row, and any other value a library row. Items are appended into an internal list created on
 * first use. getContentList hands out that same list, so changes made through it affect what the
 * adapter shows. Each bound row stores its position as a view tag, and clicks go through this
 * adapter's onClick to the registered MItemOnClickListener.
 */
package com.torvevo.nmg.ui.ranking.adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.DeatilListLibraryViewHolder;
import com.torvevo.nmg.ui.viewholder.RankDeatilListVideoViewHolder;
import com.torvevo.nmg.ui.viewholder.RankFolkTaleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class  RanKingSingerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
    private MItemOnClickListener mListener;
    private LayoutInflater inflater;
        private int type=0;

    /**
     * Returns the live backing list, or null before setContentList is first called.
     */
    public List<Content> getContentList() {
        return contentList;
    }

    List<Content> contentList;

        /**
         * Appends to the existing items rather than replacing them; a null argument still creates
         * the empty list. The caller must notify the adapter after calling this.
         */
        public void setContentList(List<Content> list) {
            if (contentList == null) {
                contentList = new ArrayList<Content>();
            }
            if (list != null) {
                contentList.addAll(list);
            }
        }
        public void setItemOnClickListener(MItemOnClickListener listener) {
            this.mListener = listener;
        }

        private Context context;
        public RanKingSingerAdapter(Context context)
        {
            this.context = context;
            this.inflater=LayoutInflater.from(context);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reads back the position set as the tag in onBindViewHolder; the listener then
                // looks the item up by that position.
                mListener.onItemOnClick(v, (int) v.getTag());
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

            RecyclerView.ViewHolder holder=null;
            // type comes from getItemViewType, which returns the item's Content type; with a type
            // of 5, for example, neither branch matches and the library row is used.
            if(type==3)
            {
                //视频条目
                holder=  new RankDeatilListVideoViewHolder(inflater.inflate(R.layout.video_item_left_img_right_text, parent, false));
            }else if(type==7)
            {
                //民间故事条目
                holder=  new RankFolkTaleViewHolder(inflater.inflate(R.layout.folk_tale_item_left_img_right_text, parent, false));
            }else
            {
                holder=new DeatilListLibraryViewHolder(inflater.inflate(R.layout.library_detail_list_item, parent, false));
            }
            return  holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            // A null or empty list binds nothing, and a null entry leaves the recycled row showing
            // its previous content.
            if (contentList == null || contentList.size() == 0)
                return;
            Content content = contentList.get(position);
            if (content == null)
            {
                return;
            }
            // The tag and listener are reset on every bind because holders are recycled across
            // positions.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
             // Each holder class here matches one branch of onCreateViewHolder; library rows use
             // setColumnRanKing, and the others use setColumn.
             if(holder instanceof  DeatilListLibraryViewHolder)
            {
                ((DeatilListLibraryViewHolder) holder).setColumnRanKing(context,content,position);
            }else if (holder instanceof RankDeatilListVideoViewHolder)
            {
                ((RankDeatilListVideoViewHolder) holder).setColumn(context, content, position);
            }else if(holder instanceof  RankFolkTaleViewHolder)
            {
                ((RankFolkTaleViewHolder) holder).setColumn(context, content, position);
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
        public int getItemViewType(int position)
        {
            // Returns 0 when no list is set; getItemCount is 0 then, so no position is asked for.
            if(contentList!=null)
            {
              return   contentList.get(position).getType();
            }
            return 0;
        }
         public void clear()
        {
            if(contentList!=null)
            {
                contentList.clear();
            }
        }
        /**
         * Returns null without a list; otherwise List.get throws for an out-of-range position.
         */
        public Object getItem(int position)
        {
            if(contentList!=null)
            {
                return  contentList.get(position);
            }
            return null;
        }
    }
