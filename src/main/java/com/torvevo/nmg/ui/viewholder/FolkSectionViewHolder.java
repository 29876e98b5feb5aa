/*
 * Binds a section row with a title and a nested three-column grid of the column's contents, shown
 * through a new FolkSecListAdapter. The screening view starts hidden. A SelectedClickListener
 * stored earlier through setOnclickListener is attached to it on bind, and the title is tagged
 * with the Column. getSection_recycler_view exposes the nested list to callers.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.folktale.adapter.FolkSecListAdapter;
import com.torvevo.nmg.ui.folktale.listener.SelectedClickListener;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FolkSectionViewHolder extends RecyclerView.ViewHolder{

    @ViewInject(R.id.section_column_name)
    private TextView section_column_name;

    @ViewInject(R.id.section_recycler_view)
    private RecyclerView section_recycler_view;

    @ViewInject(R.id.screening)
    private TextView screening;

    private FolkSecListAdapter secListAdapter;
    private SelectedClickListener onclickListener;

    /**
     * Must be called before setData, which attaches only the listener present at that moment.
     */
    public void setOnclickListener(SelectedClickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public FolkSectionViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this,itemView);
        // setData never changes this visibility, so the view stays hidden unless other code shows
        // it.
        screening.setVisibility(View.GONE);
    }

    public void setData(Column column, Context context,int type) {
        section_column_name.setText(column.getName());
        section_column_name.setTag(column);
        if(onclickListener!=null){
            screening.setOnClickListener(onclickListener);

        }
        section_recycler_view.setLayoutManager(new GridLayoutManager(context,3));
        secListAdapter=new FolkSecListAdapter();
        section_recycler_view.setAdapter(secListAdapter);
        // setHasFixedSize lets RecyclerView skip relaying itself out when only the adapter's
        // contents change.
        section_recycler_view.setHasFixedSize(true);
        // The contents go into a fresh adapter on each bind, so addContents never appends to the
        // previous section's items.
        secListAdapter.addContents(column.getContents());
        secListAdapter.notifyDataSetChanged();
    }

    public RecyclerView getSection_recycler_view() {
        return section_recycler_view;
    }
}
