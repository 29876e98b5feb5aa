/*
 * Shows one row per Column, and the column's style number picks the row's layout and holder: 0 a
 * top recommendation block, 13 a guess-you-like section, 14 a class block, and any other value a
 * plain section. getItemViewType, onCreateViewHolder and onBindViewHolder all read that same
 * style, so each bind casts the holder to the type that was created for it. The caller sets the
 * column list and the three click listeners; listeners are handed to holders only during binding.
 */
package com.torvevo.nmg.ui.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.course.CourseClassViewHolder;
import com.torvevo.nmg.ui.viewholder.HomeSecLikeViewHolder;
import com.torvevo.nmg.ui.viewholder.HomeSectionViewHolder;
import com.torvevo.nmg.ui.viewholder.TopViewHolder;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Column> columns;
    private OnClickListener onChangeTab;//切换栏目
    private OnClickListener onChangeTabLike;//猜你喜欢 点击
    private OnClickListener onClassClick;//课堂

    /**
     * The list is kept by reference and nothing is notified here, so the caller must refresh the
     * view after setting it; clear() later empties this same list object.
     */
    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public void setOnChangeTab(OnClickListener onChangeTab) {
        this.onChangeTab = onChangeTab;
    }

    public void setOnChangeTabLike(OnClickListener onChangeTabLike) {
        this.onChangeTabLike = onChangeTabLike;
    }

    public void setOnClassClick(OnClickListener onClassClick) {
        this.onClassClick = onClassClick;
    }

    public CourseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // These cases must stay in step with the switch in onBindViewHolder, which casts the
        // holder to the class created here; a mismatch throws ClassCastException.
        switch (viewType) {
            case 0:
                View topView = inflater.inflate(R.layout.base_top_recommend_layout, parent, false);
                holder = new TopViewHolder(topView);
                break;

            case 13:
                View likeView = inflater.inflate(R.layout.home_section_guess_like, parent, false);
                holder = new HomeSecLikeViewHolder(likeView);
                break;
            case 14:
                View classView = inflater.inflate(R.layout.home_course_classcis, parent, false);
                holder = new CourseClassViewHolder(classView);
                break;
            default:
                View sectionView = inflater.inflate(R.layout.home_section, parent, false);
                holder = new HomeSectionViewHolder(sectionView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        // An empty or missing list, or a null column, leaves the row unbound instead of throwing.
        if (null == columns || columns.size() == 0) return;
        Column column = columns.get(position);
        if (column == null) return;

        List<Content> contents = column.getContents();
        // The type is read again from the column's style, which equals the type the holder was
        // created with.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                TopViewHolder topViewHolder = (TopViewHolder) holder;
                topViewHolder.setPointMiddle(false);
                topViewHolder.setup(contents);
                break;

            case 13:
                HomeSecLikeViewHolder likeViewHolder = (HomeSecLikeViewHolder) holder;
                likeViewHolder.setOnChangeTabLike(onChangeTabLike);
                likeViewHolder.setColumn(context, column);
                break;

            case 14:
                CourseClassViewHolder classViewHolder = (CourseClassViewHolder) holder;
                // A new listener is attached on every bind, and onClassClick is checked only at
                // click time, so a listener set after binding still receives the tap with this
                // row's view.
                classViewHolder.setmOnClickListener(new CourseClassViewHolder.OnitemClickListener() {
                    @Override
                    public void OnClickListener() {
                        if (onClassClick != null) {
                            onClassClick.onClick(holder.itemView);
                        }
                    }
                });
                break;

            default:
                HomeSectionViewHolder sectionViewHolder = (HomeSectionViewHolder) holder;
                sectionViewHolder.setOnChangeTab(onChangeTab);
                sectionViewHolder.setColumn(context, column);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return columns != null ? columns.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Expects the list to be set and the column at this position to be non-null, since neither
        // is checked here.
        return columns.get(position).getStyle();
    }

    /**
     * Empties the shared list without notifying, so the caller must refresh the view afterwards.
     */
    public void clear() {
        if (null != columns) {
            columns.clear();
        }
    }
}
