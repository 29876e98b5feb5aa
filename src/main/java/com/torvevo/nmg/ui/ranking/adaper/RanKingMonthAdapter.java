/*
 * Feeds the month ranking detail list, where each Content's own type picks the row layout: type 3
 * gets a video row and any other type a folk-tale row. setContentList appends to an internal list
 * created on first use. Bound rows carry their position as a tag and route clicks through this
 * adapter to the registered MItemOnClickListener.
 */
package com.torvevo.nmg.ui.ranking.adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.ranking.viewholder.RanKingMonthFolkTaleHolder;
import com.torvevo.nmg.ui.ranking.viewholder.RanKingMonthVideoHolder;

import java.util.ArrayList;
import java.util.List;

public class RanKingMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private MItemOnClickListener mListener;
     List<Content> contentList;
    private LayoutInflater inflater;
	/**
	 * Appends rather than replaces; a null list only creates the empty backing list. The caller
	 * must call notifyDataSetChanged afterwards, because this method does not.
	 */
	public void setContentList(List<Content> list)
	{
		if(contentList==null)
		{
			contentList=new ArrayList<Content>();
		}
		if(list!=null)
		{
			contentList.addAll(list);
		}
	}
	private Context context;

	public RanKingMonthAdapter(Context context)
	{
		this.context = context;
		this.inflater=LayoutInflater.from(context);
	}
	public void setItemOnClickListener(MItemOnClickListener listener)
	{
		this.mListener = listener;
	}
	@Override
	public void onClick(View v)
	{
		if (mListener != null)
		{
			mListener.onItemOnClick(v, (int) v.getTag());
		}

	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
	{
		RecyclerView.ViewHolder holder=null;
		// type is the value returned by getItemViewType, which is Content.getType(); for example,
		// a type of 7 falls to the default folk-tale row.
		switch (type)
		{
			//视频类型
			case 3:
				holder=new  RanKingMonthVideoHolder(inflater.inflate(R.layout.ranking_month_detail_video_item, parent, false));
				break;
			default:
				holder=new  RanKingMonthFolkTaleHolder(inflater.inflate(R.layout.ranking_month_detail_tale_item, parent, false));
	    		break;
		}
		return  holder;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder == null)
		{
			return;
		}
		if (contentList == null || contentList.size() == 0)
			return;
		Content content=contentList.get(position);
		if (content == null) {
			return;
		}
		// onClick reads this tag back as the clicked position, so it is set on every bind because
		// holders are reused.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(this);
		// The dispatch mirrors onCreateViewHolder, so each holder gets setContent with its
		// position.
		if (holder instanceof RanKingMonthVideoHolder)
		{
			((RanKingMonthVideoHolder)holder).setContent(context, content,position);
		}else if(holder instanceof  RanKingMonthFolkTaleHolder)
		{
			((RanKingMonthFolkTaleHolder)holder).setContent(context,content,position);
		}
	}
	@Override
	public int getItemCount()
	{
		if(contentList!=null)
		{
			return  contentList.size();
		}
		return 0;
	}
	@Override
	public int getItemViewType(int position)
	{
		if(contentList!=null)
		{
		  return contentList.get(position).getType();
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
	public Object getItem(int position)
	{
		if(contentList!=null)
		{
			return  contentList.get(position);
		}
		return null;
	}
}
