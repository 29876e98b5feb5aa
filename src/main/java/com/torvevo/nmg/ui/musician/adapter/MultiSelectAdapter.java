/*
 * Renders Content items as rows with a title, a singer and a checkbox in a RecyclerView, and
 * tracks which positions are checked. Selection lives in a SparseBooleanArray keyed by position
 * rather than in the items, so replacing or reordering the list keeps the old checks on the same
 * indexes. A tap on the row goes through the adapter's onClick to an internal listener that flips
 * that position and redraws everything. A tap on the checkbox itself flips the same entry without
 * a redraw. getSelectedItem and updateAllDataSet read or set that array across the whole current
 * list.
 */
package com.torvevo.nmg.ui.musician.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.activity.view.MyOnItemClickListener;
import com.torvevo.nmg.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MultiSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds whichever holder was bound last; it is overwritten on every bind.
     */
    private MultiSelectHolder multiSelectHolder;
    private List<Content> contentList;
    /**
     * Positions never put here read as false, so nothing is checked until a tap or a call to
     * updateAllDataSet.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    public MultiSelectAdapter(Context context) {
        this.context  = context;
        inflater = LayoutInflater.from(context);
    }
    public void setContentList(List<Content> contentList) {
        this.contentList = contentList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.play_item_choise_layout, parent, false);
        return new MultiSelectHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if ((contentList == null) || contentList.size() == 0) {
            return;
        }
        Content content = contentList.get(position);
        if (content == null) {
            return;
        }

        // The tag carries the position to onClick, which passes it on to the internal OnItemClick.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        boolean ischecked = isItemChecked(position);
        if(holder instanceof MultiSelectHolder){
            multiSelectHolder = (MultiSelectHolder) holder;
            multiSelectHolder.setContent(context,content,ischecked,position);
        }
    }

    @Override
    public int getItemCount() {
        if (contentList != null) {
            return contentList.size();
        }
        return 0;
    }

    public  Object getItem(int pos){
        if ( contentList!= null) {
            return  contentList.get(pos);
        }
        return  null;
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    private class OnClickChoise implements View.OnClickListener{
        private int pos;

        public OnClickChoise(int pos) {
            this.pos = pos;
        }

        /**
         * Only the stored state changes here. The CheckBox has already toggled its own display on
         * the tap, so the two stay in step without a rebind.
         */
        @Override
        public void onClick(View v) {
            boolean isCheckedState = isItemChecked(pos);
            if(isCheckedState){

                setItemChecked(pos,false);
            }else {
                setItemChecked(pos,true);
            }
        }
    }
    /**
     * Marks indexes 0 to size-1 as checked or unchecked without notifying the view, so callers
     * must call notifyDataSetChanged afterwards to redraw. The list must be set first.
     */
    public void updateAllDataSet(boolean isChecked){
        for (int i = 0; i < contentList.size(); i++) {

            mSelectedPositions.put(i, isChecked);
        }
    }

    /**
     * Returns items in list order: with positions 0 and 2 checked in a 4-item list, the result
     * holds the first and third items.
     */
    public List<Content> getSelectedItem() {
        List<Content> selectItems = new ArrayList<Content>();
        for (int i = 0; i < contentList.size(); i++) {
            if (isItemChecked(i)) {
                selectItems.add(contentList.get(i));
            }
        }
        return selectItems;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }
    /**
     * Row taps always go to this internal toggler, and the adapter offers no way to replace it.
     */
    private OnItemClick onItemClickListener = new OnItemClick();
    private class OnItemClick implements MyOnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            boolean isCheckedState = isItemChecked(position);
            if(isCheckedState){

                setItemChecked(position,false);
            }else {
                setItemChecked(position,true);

            }
            // A full redraw makes the row's checkbox reflect the flipped state.
            notifyDataSetChanged();

        }
    }

    public class MultiSelectHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.title)
        private TextView tvTitle;
        @ViewInject(R.id.singer)
        private TextView tvSinger;
        @ViewInject(R.id.cb_item_choise)
        private CheckBox checkBox;

        public MultiSelectHolder(View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
        }

        public void setContent(Context context, Content content,boolean ischecked,int pos){
            if (content == null) {
                return;
            }
            // A download flag of exactly "0" adds a not-downloadable marker to the right of the
            // title. Any other or empty value clears the compound drawables, so a recycled row
            // loses an old marker.
            if (!StringUtil.isEmpty(content.getIfMusicDownload()) && "0".equals(content.getIfMusicDownload())) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.list_notdownloadable), null);
            } else {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            tvTitle.setText(content.getTitle());
            tvSinger.setText(content.getSinger());
            checkBox.setChecked(ischecked);
            checkBox.setOnClickListener(new OnClickChoise(pos));
        }
    }
}
