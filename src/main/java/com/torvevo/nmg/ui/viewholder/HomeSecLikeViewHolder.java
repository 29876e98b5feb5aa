/*
 * Binds a Column to a title and an inner vertical list driven by HomeSecLikeAdapter. Each bind
 * with contents discards the previous adapter and builds a new one. The change-tab listener is
 * passed on to that adapter rather than kept here.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.home.adapter.HomeSecLikeAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 可能喜欢
 */

public class HomeSecLikeViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.home_section_recycler_view)
    public RecyclerView recyclerView;

    @ViewInject(R.id.home_section_column_name)
    private TextView columnName;

    @ViewInject(R.id.tv_change)
    private TextView tvChange;

    private View.OnClickListener onChangeTabLike;

    /**
     * setColumn reads this listener when it builds the adapter, so it must be set first.
     */
    public void setOnChangeTabLike(View.OnClickListener onChangeTabLike) {
        this.onChangeTabLike = onChangeTabLike;
    }

    private HomeSecLikeAdapter adapter;

    public HomeSecLikeViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setColumn(Context mContext, Column column) {
        if (column == null) return;
        columnName.setText(column.getName());
        // With null contents, the name is updated and the method returns, leaving the previous
        // adapter and items in place.
        if (column.getContents() == null) return;
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        // The old adapter is cleared before it is replaced.
        if (adapter!=null) {
            adapter.clear();
        }
        adapter = new HomeSecLikeAdapter();
        recyclerView.setAdapter(adapter);
        // The listener is handed over before the contents are set, so it is in place when the
        // adapter has data.
        adapter.setOnChangeTabLike(onChangeTabLike);
        adapter.setColumn(mContext, column.getContents());
        adapter.notifyItemRangeChanged(0,column.getContents().size());

    }
}
