/*
 * Lays out one group's child labels as grid cells and toggles their selected state on tap. The
 * cell count is padded with empty cells so rows come out full. Cell 0 is twice as tall, shows the
 * image of the first child and ignores taps. The other cells flip isSelect on the shared Column
 * object and redraw, which is the state ScreenPopWindow reads when the complete button is tapped.
 */
package com.torvevo.nmg.ui.screen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.List;

/**
 * @Description :子栏目列表
 */
public class ScreenSelectItemAdapter extends RecyclerView.Adapter {

    /**
     * Must be set before binding. While it is null getItemCount returns 0.
     */
    public List<Column> childs;
    public Context context;

    public void setChilds(List<Column> childs) {
        this.childs = childs;
    }

    public ScreenSelectItemAdapter() {

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder uses it for colors and image loading.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.screen_select_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderParent, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holderParent;
        // The height is set explicitly on every bind because a recycled holder may last have been
        // the double-height first cell.
        ViewGroup.LayoutParams layoutParams = viewHolder.rl_root.getLayoutParams();

        // The first cell shows the group image and is twice as tall
        if (position == 0) {
            layoutParams.height = viewHolder.baseHeight * 2;
        } else {
            layoutParams.height = viewHolder.baseHeight;
        }

        viewHolder.rl_root.setLayoutParams(layoutParams);
        if (position == 0) {
            viewHolder.image.setVisibility(View.VISIBLE);
            // This bound check matters when childs is empty: getItemCount still returns 7, and
            // cell 0 is then a padding cell with no image to load.
            if (position < childs.size()) {
                String imageUrl = childs.get(position).getImageUrl();
                GlideUtils.loaderImage(context,imageUrl,viewHolder.image);
            }
        } else {
            viewHolder.image.setVisibility(View.GONE);
        }

        // Padding cells that fill up the last row stay empty
        if (position >= childs.size()) {
            // The tag and the listener are cleared so a recycled padding cell cannot toggle a
            // Column it showed earlier.
            viewHolder.title.setText("");
            viewHolder.title.setTag(null);
            viewHolder.rl_root.setOnClickListener(null);
            return;
        }

        Column column = childs.get(position);

        // The color reflects the current isSelect, including children that ScreenPopWindow
        // preselected.
        if (column.getIsSelect()) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.video_detail_selector_tab_select));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.base_title_color));
        }

        viewHolder.title.setText(column.getName());
        viewHolder.title.setTag(column);

        // position is captured at bind time. Tapping cell 0 does nothing, so the first child
        // cannot be toggled here.
        viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    return;
                }
                Column column = (Column) viewHolder.title.getTag();
                if (column.getIsSelect()) {
                    column.setIsSelect(false);
                } else {
                    column.setIsSelect(true);
                }
                // Rebinds every cell so the tapped cell's color changes, then reports the bound
                // position.
                ScreenSelectItemAdapter.this.notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, position);
                }
            }
        });
    }

    /**
     * With cell 0 two rows tall in a 4-column grid, 7 cells fill the first two rows, and further
     * cells come in rows of 4. Size 3 gives 7. Size 10 gives a remainder of 3 and 10 + 4 - 3 = 11.
     * Size 11 gives 11.
     */
    @Override
    public int getItemCount() {
        if (childs != null) {
            int size = childs.size();
            if (size <= 7) {
                return 7;
            } else {
                int remainder = (size - 7) % 4;
                return remainder == 0 ? size : size + 4 - remainder;
            }


        }
        return 0;
    }

    /**
     * baseHeight is the root's layout height read once at creation and used as the unit height for
     * every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView image;
        private RelativeLayout rl_root;
        private int baseHeight;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            rl_root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            baseHeight = rl_root.getLayoutParams().height;
        }
    }


    /**
     * Receives the tapped cell's position after its selection flips. It stays null until
     * setmOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }
}
