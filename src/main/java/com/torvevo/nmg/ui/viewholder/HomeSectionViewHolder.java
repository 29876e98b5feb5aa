/*
 * Binds a Column to a section with a title, a change button and an inner RecyclerView whose layout
 * and adapter depend on the column's style. Styles 2, 7 and 10 use a three-column grid. Style 3
 * uses either a two-column grid or a big-image list, depending on the video show type. All other
 * styles use a vertical list. The change button is tagged with the column and whichever adapter
 * ends up attached.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.home.adapter.HomeSecGalleryItemAdapter;
import com.torvevo.nmg.ui.home.adapter.HomeVideoBigImagItemAdapter;
import com.torvevo.nmg.view.SpacesItemDecoration;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeSectionViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.home_section_recycler_view)
    public RecyclerView recyclerView;

    @ViewInject(R.id.home_section_column_name)
    private TextView columnName;

    @ViewInject(R.id.tv_change)
    private TextView tvChange;

    private View.OnClickListener onChangeTab;

    public void setOnChangeTab(View.OnClickListener onChangeTab) {
        this.onChangeTab = onChangeTab;
    }

    private HomeSecGalleryItemAdapter adapter;

    /**
     * A single final instance, so the removal at the start of each bind matches the one added
     * earlier.
     */
    private final SpacesItemDecoration spacesDecoration = new SpacesItemDecoration(3);

    public HomeSectionViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setColumn(Context mContext, Column column) {
        if (column == null) return;
        columnName.setText(column.getName());

        // The listener is attached only when one was set, so setOnChangeTab must come before
        // setColumn.
        if (onChangeTab!=null){
            tvChange.setOnClickListener(onChangeTab);
        }

        int style = column.getStyle();
        // The decoration is removed first so that repeated binds add it at most once.
        recyclerView.removeItemDecoration(spacesDecoration);

        if (style == 2 || style == 7 || style == 10) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.addItemDecoration(spacesDecoration);
            otherAdapter(mContext, column, style);
        } else if (style == 3) {
            // Show type 1 uses a two-column grid with spacing through the shared gallery adapter.
            switch (column.getVideoShowType()) {
                case 1:
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                    recyclerView.addItemDecoration(spacesDecoration);
                    otherAdapter(mContext, column, style);
                    break;
                // Because default shares case 2's code, every show type other than 1 gets the
                // big-image list.
                default:
                case 2:
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

                    // This adapter is a local variable. The tag below reads it back through
                    // recyclerView.getAdapter().
                    HomeVideoBigImagItemAdapter adapter = new HomeVideoBigImagItemAdapter(mContext);
                    adapter.setContents(column.getContents());
                    recyclerView.setAdapter(adapter);
                    break;
            }
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            otherAdapter(mContext, column, style);
        }
        // Reading the adapter from the RecyclerView stores the one attached on whichever branch
        // ran.
        tvChange.setTag(R.id.tag_first, column);
        tvChange.setTag(R.id.tag_second, recyclerView.getAdapter());

    }

    /**
     * Builds a new gallery adapter and attaches it. When contents are null the adapter stays empty
     * and no style is set.
     */
    private void otherAdapter(Context mContext, Column column, int style) {
        adapter = new HomeSecGalleryItemAdapter(mContext);
        recyclerView.setAdapter(adapter);
        if (column.getContents() != null) {
            adapter.setStyle_type(style);
            adapter.setContents(column.getContents());
            adapter.notifyItemRangeChanged(0, column.getContents().size());
        }
    }

}
