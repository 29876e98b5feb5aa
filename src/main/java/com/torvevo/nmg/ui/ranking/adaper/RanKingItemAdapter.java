/*
 * Binds a list of Content into RanKingViewHolder rows, all inflated from one layout with one
 * holder class. The list passed to setContentList is kept by reference, so clear() empties the
 * caller's list too, and getItem reads from it directly.
 */
package com.torvevo.nmg.ui.ranking.adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.ranking.viewholder.RanKingViewHolder;

import java.util.List;

/**
 * 排行榜ITEM 适配器
 */
public class RanKingItemAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
    private List<Content> contentList;
    private MItemOnClickListener mListener;
    public void setContentList(List<Content> contentList)
    {
        this.contentList=contentList;
    }
    public void setItemOnClickListener(MItemOnClickListener listener)
    {
        this.mListener = listener;
    }
    private Context  context;
    public RanKingItemAdapter(Context context)
    {
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        return  new RanKingViewHolder(LayoutInflater.from(context).inflate(R.layout.ranking_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder==null)
            return;
        // A null or empty list binds nothing, and a null entry leaves the row as it was.
        if(contentList==null||contentList.size()==0)
            return;
        Content content= contentList.get(position);
        if(content==null)
        {
            return;
        }
        if(holder instanceof RanKingViewHolder)
        {
            ((RanKingViewHolder)holder).setContent(context,content);
        }

    }

    @Override
    public int getItemCount() {
        if(contentList!=null)
        {
            return  contentList.size();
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
     * Returns null when no list has been set; an out-of-range position throws from List.get.
     */
    public Object getItem(int position)
    {
        if(contentList!=null)
        {
            return  contentList.get(position);
        }
        return null;
    }

    /**
     * Passes the position stored in the clicked view's tag to the listener; the tag must hold an
     * Integer for the cast to succeed.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemOnClick(v, (int) v.getTag());
        }
    }
    /**
     * Each position gets its own view type, so a holder is only recycled for the same position;
     * onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }
}
