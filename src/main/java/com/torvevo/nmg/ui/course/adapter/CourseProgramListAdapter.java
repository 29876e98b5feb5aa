/*
 * Lists a course's episodes, one row each with number, title and duration. The row mode depends on
 * type: 0 shows a "more" icon whose shared listener finds the episode through the view tag, and 1
 * shows a checkbox that toggles the episode's selection and asks the owning selection fragment to
 * update its select-all state. With audition mode on, the first row also shows a trial label that
 * reports its episode to the detail listener. setContents appends to the existing list rather than
 * replacing it, so clear() must be called first to reload.
 */
package com.torvevo.nmg.ui.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.ui.course.fragment.CourseProgramSelectFragment;
import com.torvevo.nmg.ui.course.listener.CourseVideoDetailOnClickListener;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CourseProgramListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private View.OnClickListener rightMoreClickListener;
    /**
     * Public and shared: getContents and direct field access both expose this same list, so
     * outside changes alter what the adapter shows.
     */
    public List<ContentPlayerUrl> contents;
    private int type;//0:显示更多icon 1:显示选择框
    private CourseProgramSelectFragment fragment;
    private boolean isAuditionType = false;
    private CourseVideoDetailOnClickListener mvideoDetailListener;

    public void setAudition(boolean isAudition) {
        this.isAuditionType = isAudition;
    }

    public void setVideoDetailListener(CourseVideoDetailOnClickListener videoDetailListener) {
        this.mvideoDetailListener = videoDetailListener;
    }

    public void setRightMoreClickListener(View.OnClickListener listener) {
        this.rightMoreClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent when a row is created.
        mContext = parent.getContext();
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.course_program_list_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ContentPlayerUrl content = contents.get(position);
        if (content != null) {
            // Only the first row gets the trial label when audition mode is on; every other row
            // sets it to GONE so a recycled view does not keep it.
            if (isAuditionType && position == 0) {
                viewHolder.tv_audition.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_audition.setVisibility(View.GONE);
            }
            viewHolder.title.setText(content.getTitle());
            viewHolder.duation.setText(Utils.formatTime(Utils.Convert(content.getVideoTime())));
            // Appending an empty string turns the number into text, so it is never handed to the
            // setText overload that treats an int as a string resource id.
            viewHolder.index.setText(content.getNumber() + "");
            // The tag lets the single shared listener read which episode was tapped from the view.
            viewHolder.more.setTag(content);
            viewHolder.more.setOnClickListener(rightMoreClickListener);
            viewHolder.tv_audition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so a listener set after binding still receives the
                    // tap.
                    if (mvideoDetailListener != null) {
                        mvideoDetailListener.onClickCoursetAuditionItemListener(content, 0);
                    }
                }
            });

            if (type == 1) {
                viewHolder.more.setVisibility(View.GONE);
                viewHolder.checkbox.setVisibility(View.VISIBLE);
                // Checked state comes from the episode on every bind, so recycled checkboxes show
                // their own item's selection.
                viewHolder.checkbox.setChecked(content.isSelect());
                viewHolder.checkbox.setTag(content);
                viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The episode is read back from the tag set in this bind, so the toggle
                        // acts on the item now shown in the row.
                        ContentPlayerUrl tag = (ContentPlayerUrl) v.getTag();
                        if (tag.isSelect()) {
                            tag.setIsSelect(false);
                        } else {
                            tag.setIsSelect(true);
                        }
                        if (fragment != null) {
                            // The fragment is told after every toggle so its select-all control
                            // can reflect the new selection.
                            fragment.setSelect_allState();
                        }
                    }
                });
            } else {
                viewHolder.more.setTag(content);
                viewHolder.more.setOnClickListener(rightMoreClickListener);
                viewHolder.checkbox.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    /**
     * Returns null when no list has been set; a position outside the list still throws.
     */
    public ContentPlayerUrl getItem(int position) {
        return contents != null ? contents.get(position) : null;
    }

    /**
     * Creates the list on first use and appends to it; a null argument adds nothing, and the view
     * is not notified here.
     */
    public void setContents(List<ContentPlayerUrl> contents) {
        if (this.contents == null) {
            this.contents = new ArrayList<ContentPlayerUrl>();
        }
        if (contents != null) {
            this.contents.addAll(contents);
        }
    }

    /**
     * Empties the list in place without notifying the view.
     */
    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }

    public List<ContentPlayerUrl> getContents() {
        return contents;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.index)
        public TextView index;
        @ViewInject(R.id.title)
        public TextView title;
        @ViewInject(R.id.checkbox)
        public CheckBox checkbox;
        @ViewInject(R.id.more)
        public ImageView more;
        @ViewInject(R.id.tv_audition)
        public TextView tv_audition;//试听
        @ViewInject(R.id.duation)
        public TextView duation; //时长

        public ViewHolder(View itemView) {
            super(itemView);

            x.view().inject(this, itemView);
        }
    }

    /**
     * The mode is read during binding, so rows already on screen keep their old mode until they
     * are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Needed only in checkbox mode; without a fragment, toggles still change the episodes but no
     * select-all update follows.
     */
    public void setFragment(CourseProgramSelectFragment fragment) {
        this.fragment = fragment;
    }
}
