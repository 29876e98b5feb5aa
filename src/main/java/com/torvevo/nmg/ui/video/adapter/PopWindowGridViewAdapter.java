/*
 * Feeds a grid of child columns, showing each column's name and marking a cell selected when its
 * id matches a column in selectColumn. The selected state is worked out again on every getView
 * from that list, so the grid shows whatever the list holds when it is drawn.
 */
package com.torvevo.nmg.ui.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;

import java.util.List;

/**
 * @Description:MoreFragmentPopwindow中的 gridView
 */

public class PopWindowGridViewAdapter extends BaseAdapter {
    private List<Column> childColumns;
    private Context context;
    /**
     * Columns chosen so far. It may be null, in which case no cell is marked. Matching is done by
     * id, not by equals.
     */
    private List<Column> selectColumn;

    public PopWindowGridViewAdapter(Context context, List<Column> selectColumn, List<Column> childColumns) {
        this.childColumns = childColumns;
        this.selectColumn = selectColumn;
        this.context = context;
    }

    @Override
    public int getCount() {
        return childColumns.size();
    }

    @Override
    public Object getItem(int position) {
        return childColumns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view reuses the holder stored in its tag, so findViewById runs only once per
        // inflated cell.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_more_gridview, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Column childColumn = childColumns.get(position);
        // A cell is marked selected when its id equals the id of any chosen column. The flag is
        // cleared first so a recycled view does not keep an earlier state.
        holder.title.setSelected(false);
        if (selectColumn != null) {
            for (int i = 0; i < selectColumn.size(); i++) {
                Column column = selectColumn.get(i);
                // For example, a child column with id 7 is marked when any chosen column also has
                // id 7.
                if (childColumn.getId() == column.getId()) {
                    holder.title.setSelected(true);
                }
            }
        }
        holder.title.setText(childColumn.getName());
        return convertView;
    }

    class ViewHolder {
        public TextView title;
    }
}
