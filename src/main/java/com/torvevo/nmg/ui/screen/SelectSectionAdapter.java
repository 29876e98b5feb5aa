/*
 * Adapts the outer list of the filter popup, creating one ScreenSeclectViewHolder per label group
 * in labelList. Each bind passes the group to the holder, then sets a listener that turns a child
 * click into a (group position, child position) call on mOnItemChildsClickListener.
 */
package com.torvevo.nmg.ui.screen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;

import java.util.List;

/**
 * @Description :分类筛选的适配器
 */
public class SelectSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Column>  labelList;
    private Context mContext;
    

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes to its Column objects
     * show up here. The caller must call notify itself.
     */
    public void addContents(List<Column> labelList) {
        this.labelList = labelList;

    }

    /**
     * Empties the shared list object itself, so the caller's list becomes empty as well.
     */
    public void clear() {
        if(labelList != null) {
            labelList.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ScreenSeclectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.screen_section_sele_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int parentPosition) {
        if (holder instanceof ScreenSeclectViewHolder) {
            final ScreenSeclectViewHolder sectionHolder = (ScreenSeclectViewHolder) holder;

            // getItem cannot hit the null branch here, because getItemCount is 0 when labelList is
            // null.
            sectionHolder.setData(getItem(parentPosition), mContext);

            // Set after setData. The holder's wrapper reads this listener at click time, and
            // parentPosition is the position captured at this bind.
            sectionHolder.setmOnItemClickListener(new ScreenSeclectViewHolder.OnItemClickListener() {
                @Override
                public void onClick(View view, int childPosition) {
                    if (mOnItemChildsClickListener != null) {
                        mOnItemChildsClickListener.onClick(view, parentPosition, childPosition);
                    }
                }
            });

        }
    }

    /**
     * Returns null when no list is set. An index outside the list makes List.get throw.
     */
    public Column getItem(int position) {
        if (null != labelList) {
            return labelList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (labelList != null) {
            return labelList.size();
        }
        return 0;
    }

    private OnItemChildsClickListener mOnItemChildsClickListener;

    public void setmOnItemChildsClickListener(OnItemChildsClickListener mOnItemChildsClickListener) {
        this.mOnItemChildsClickListener = mOnItemChildsClickListener;
    }

    public interface OnItemChildsClickListener {
        void onClick(View view, int position, int childPosition);
    }
}
