/*
 * Lists timing options with a flag icon on a single row, the row at timingPosition, which is 0 at
 * first. Tapping a row moves the flag through updatePosition and passes the tapped position and
 * item to TimingClickListener.
 */
package com.torvevo.nmg.ui.musicplayer.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.musicplayer.itemtype.TimingItem;
import com.torvevo.nmg.ui.musicplayer.ui.listener.TimingClickListener;

import java.util.List;

public class TimingAdapter extends BaseQuickAdapter<TimingItem, BaseViewHolder> {

    private Context mContext;
    /**
     * Adapter position of the flagged row; its start value of 0 flags the first option.
     */
    private int timingPosition = 0;
    private TimingClickListener timingClickListener;

    public void setTimingClickListener(TimingClickListener timingClickListener) {
        this.timingClickListener = timingClickListener;
    }

    public TimingAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<TimingItem> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    /**
     * Outside code can also call this to move the flag; it redraws every row, not just the two
     * that change.
     */
    public void updatePosition(int position) {
        this.timingPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TimingItem item) {
        // Each bind compares this row's adapter position with timingPosition, so exactly one row
        // shows iv_timing_flag when the index is in range.
        if (timingPosition == helper.getAdapterPosition()) {
            helper.setVisible(R.id.iv_timing_flag, true);
        } else {
            helper.setVisible(R.id.iv_timing_flag, false);
        }
        helper.setText(R.id.tv_timing_later, item.getTitle());
        helper.setOnClickListener(R.id.rl_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePosition(helper.getLayoutPosition());
                // timingClickListener must be set before the first tap, because it is called
                // without a null check.
                timingClickListener.onClickTimingListener(helper.getLayoutPosition(), item);
            }
        });
    }
}
