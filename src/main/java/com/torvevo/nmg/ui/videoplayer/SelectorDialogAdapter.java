/*
 * RecyclerView adapter that shows either numbered cells or stream display-name rows, fixed by the
 * type given at construction (1 or 2). That type drives getItemCount and getItemViewType, and so
 * which holder onCreateViewHolder inflates. onBindViewHolder fills the holder, highlights the row
 * whose position equals selectItem or rateItem, and on click moves the highlight through
 * setSelectItem or setRateItem before reporting the position to the RateSelectInterface. Data
 * arrives through the upData methods, which append to the internal lists.
 */
package com.torvevo.nmg.ui.videoplayer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Stream;

import java.util.ArrayList;
import java.util.List;

public class SelectorDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only its size is read; cells show position + 1, not anything taken from the models.
     */
    private List<TorvevoVideoModel> mSelectorList = new ArrayList<TorvevoVideoModel>();
    private List<Stream> mRateList = new ArrayList<Stream>();
    private Context mContext;
    /**
     * 1 gives the numbered grid, 2 the rate list; any other value yields zero items.
     */
    private int type;
    /**
     * Starts at 0, so row 0 is highlighted until a setter runs.
     */
    private int selectItem;
    private int rateItem;
    private RateSelectInterface rateSelectInterface;

    public SelectorDialogAdapter(Context context, int type,RateSelectInterface rateSelectInterface) {
        this.mContext = context;
        this.type = type;
        this.rateSelectInterface = rateSelectInterface;
    }

    /**
     * Entries are appended after any already held, and the argument must be non-null because
     * addAll is called on it.
     */
    public void upDataSelectorList(List<TorvevoVideoModel> selectorlist) {
        this.mSelectorList.addAll(selectorlist);
        notifyDataSetChanged();
    }

    public void upDataRateList(List<Stream> ratelist) {
        this.mRateList.addAll(ratelist);
        notifyDataSetChanged();
    }

    /**
     * Both the row selected before and the new position are refreshed.
     */
    public void setSelectItem(int selectItem) {
        // Example: moving from 2 to 5 rebinds only rows 2 and 5 instead of the whole list.
        int oldItem = this.selectItem;
        this.selectItem = selectItem;
        notifyItemChanged(oldItem);
        notifyItemChanged(selectItem);
    }

    public void setRateItem(int rateItem) {
        // The same two-row refresh as setSelectItem, applied to the rate highlight.
        int oldItem = this.rateItem;
        this.rateItem = rateItem;
        notifyItemChanged(oldItem);
        notifyItemChanged(rateItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // The parameter shadows the field; it is the view type from getItemViewType, which equals
        // the field, and any other value returns null.
        switch (type) {
            case 1:
                View vSelectro = LayoutInflater.from(mContext).inflate(R.layout.item_player_selector, viewGroup, false);
                return new SelectroViewHolder(vSelectro);
            case 2:
                View vRate = LayoutInflater.from(mContext).inflate(R.layout.item_rate, viewGroup, false);
                return new RateViewHolder(vRate);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SelectroViewHolder) {
            SelectroViewHolder sHolder = (SelectroViewHolder) holder;
            // Cells show a one-based number: position 0 reads "1".
            sHolder.tvSelectNum.setText((position + 1) + "");


            // The listener keeps the bind-time position; a click highlights this cell, then
            // forwards that position to the callback.
            sHolder.rlVideoPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectItem(position);
                    rateSelectInterface.SelectOnClickListener(position);
                }
            });
            // Both branches set selection state and text colour, because a recycled holder keeps
            // whatever the previous row left on it.
            if (selectItem == position) {
                sHolder.rlVideoPlayer.setSelected(true);
                sHolder.tvSelectNum.setTextColor(mContext.getResources().getColor(R.color.btn_public_color));
            } else {
                sHolder.rlVideoPlayer.setSelected(false);
                sHolder.tvSelectNum.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
        if (holder instanceof RateViewHolder) {
            // The label comes from the Stream at this position, and in type 2 getItemCount equals
            // mRateList's size, so the index is in range.
            final Stream stream = mRateList.get(position);
            RateViewHolder rHolder = (RateViewHolder) holder;
            rHolder.tvDefinition.setText(stream.getDisplayName());
            rHolder.llDefinition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setRateItem(position);
                    rateSelectInterface.RateOnClickListener(position);
                }
            });
            if (rateItem == position) {
                rHolder.tvDefinition.setTextColor(mContext.getResources().getColor(R.color.btn_public_color));
                rHolder.llDefinition.setBackground(mContext.getResources().getDrawable(R.drawable.shape_video_player_rate));
            } else {
                // Unselected rows revert to the colours and background captured when the holder
                // was built, undoing an earlier highlight on a recycled view.
                rHolder.tvDefinition.setTextColor(rHolder.defaultTextColors);
                rHolder.llDefinition.setBackground(rHolder.defaultBackground);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Only the list matching the type counts; both lists are created at declaration, so the
        // null checks fall through to size().
        if (type == 1) {
            return mSelectorList != null ? mSelectorList.size() : 0;
        } else if (type == 2) {
            return mRateList != null ? mRateList.size() : 0;
        } else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the construction type makes every row share one view type, so a single adapter
        // never mixes the two holders.
        if (type == 1) {
            return 1;
        } else if (type == 2) {
            return 2;
        }
        return super.getItemViewType(position);
    }


    static class RateViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llDefinition;
        private ImageView ivVip;
        private TextView tvDefinition;
        private ColorStateList defaultTextColors;
        private Drawable defaultBackground;

        public RateViewHolder(View itemView) {
            super(itemView);
            llDefinition = (LinearLayout) itemView.findViewById(R.id.ll_definition);
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            tvDefinition = (TextView) itemView.findViewById(R.id.tv_definition);
            // Captured once from the inflated layout, so onBindViewHolder can restore the
            // unselected look.
            defaultTextColors = tvDefinition.getTextColors();
            defaultBackground = llDefinition.getBackground();
        }
    }

    /**
     * Holder for numbered cells; rlVideoPlayer's selected state and the text colour show the
     * highlight.
     */
    static class SelectroViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView tvSelectNum;
        private RelativeLayout rlVideoPlayer;

        public SelectroViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tvSelectNum = (TextView) itemView.findViewById(R.id.tv_select_num);
            rlVideoPlayer = (RelativeLayout) itemView.findViewById(R.id.rl_video_player);
        }
    }
}
