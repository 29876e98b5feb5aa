/*
 * Shows Column children as tappable text labels, each tap toggling that Column's own select flag.
 * Selected labels use the selected-tab colour and the others the base title colour. Because the
 * flag lives on each Column and a tap touches only one item, any number can be selected at once,
 * and the whole list is redrawn after each tap.
 */
package com.torvevo.nmg.ui.folktale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;

import java.util.List;

public class FolkSelectListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so toggles change the caller's Column objects directly.
     */
    public List<Column> childs;
    /**
     * Taken from the parent and used to resolve the colour resources.
     */
    public Context context;

    public void setChilds(List<Column> childs) {
        this.childs = childs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folk_select_list_item, parent,false);
        return new FolkSelectListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The list is read without a null check, which holds because getItemCount returns 0 while
        // it is null.
        Column column = childs.get(position);
        // The colour comes from the model flag on every bind, so a recycled label never keeps the
        // previous item's colour.
        if(column.getIsSelect()) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.video_detail_selector_tab_select));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.base_title_color));
        }
        viewHolder.title.setText(column.getName());
        // The click handler reads the Column from the tag, so a recycled label toggles its current
        // item.
        viewHolder.title.setTag(column);
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Column column = (Column)view.getTag();
                // Only the tapped Column changes and the others keep their flags, so this is
                // multi-select and not a single choice.
                if(column.getIsSelect()) {
                    column.setIsSelect(false);
                } else {
                    column.setIsSelect(true);
                }
                // Rebinds every row so the new colour is applied, because the handler does not
                // change the colour itself.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        if(childs != null){
            return childs.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            // The label is looked up directly instead of through xUtils injection.
            this.title = (TextView)itemView.findViewById(R.id.title);
        }
    }
}
