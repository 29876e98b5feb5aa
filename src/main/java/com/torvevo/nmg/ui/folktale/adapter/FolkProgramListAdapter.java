/*
 * Binds a list of Content items into folk_program_list_item rows in one of two modes chosen by
 * setType: with type 1 each row shows a checkbox for picking items, and with any other value it
 * shows a "more" icon that opens an options dialog. Rows build up through setContents and are
 * emptied by clear, and neither method notifies the view. Selection is stored on each Content, so
 * it outlives view recycling. After each toggle the select fragment is told so it can update its
 * select-all state, while a tap on a paid item goes to the VIP pay listener instead.
 */
package com.torvevo.nmg.ui.folktale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.ui.folktale.fragment.FolkProgramFragment;
import com.torvevo.nmg.ui.folktale.fragment.FolkProgramSelectFragment;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FolkProgramListAdapter extends RecyclerView.Adapter {
    /**
     * Created on the first setContents call and null before that, so getItemCount reports 0 until
     * then; getContents hands out this same object.
     */
    public List<Content> contents;
    /**
     * Type 1 means selection mode and any other value means "more" mode; the default of 0 gives
     * "more" mode until setType(1) is called.
     */
    private int type;
    /**
     * Taken from the parent in onCreateViewHolder and later used by RightMoreClickListener to open
     * the dialog; a row exists to be clicked only after this has been set.
     */
    private Context mContext;
    private FolkProgramSelectFragment fragment;
    /**
     * When this is null, a tap on a paid item only unchecks the box.
     */
    private FolkProgramFragment.VipPayOnClickListener onVipPayOnClickListener;

    public void setOnVipPayOnClickListener(FolkProgramFragment.VipPayOnClickListener onVipPayOnClickListener) {
        this.onVipPayOnClickListener = onVipPayOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.folk_program_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The list is read without a null check, which holds because getItemCount returns 0 while
        // contents is null.
        final Content content = contents.get(position);
        if (content != null) {
            viewHolder.title.setText(content.getTitle());
            viewHolder.date.setText(Utils.cutDate(content.getPublishTime()));
            viewHolder.duation.setText(content.getVideoTime());
            viewHolder.playcount.setText(content.getHits());
            viewHolder.index.setText(content.getNumber() + "");
            // The row's Content travels on the view tag, so the shared listener reads the item it
            // shows at click time instead of capturing a position, and every bind of a recycled
            // view replaces the tag.
            viewHolder.more.setTag(content);
            viewHolder.more.setOnClickListener(new RightMoreClickListener());
            if (content.getAuditionType() == 1) {//料会员试看，1可以
                viewHolder.shikanTV.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shikanTV.setVisibility(View.GONE);
            }
            if (type == 1) {
                viewHolder.more.setVisibility(View.GONE);
                viewHolder.checkbox.setVisibility(View.VISIBLE);
                // The checked state is restored from the model on every bind because a recycled
                // holder still shows the previous row's state.
                viewHolder.checkbox.setChecked(content.IsSelect());
                viewHolder.checkbox.setTag(content);
                viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Content select_content = (Content) view.getTag();
                        // A paid item never becomes selected: the click has already flipped the
                        // visible check, so it is forced back to unchecked.
                        if (select_content.isIfPay()) {
                            if (onVipPayOnClickListener != null) {
                                onVipPayOnClickListener.onClickListener(select_content);
                            }
                            viewHolder.checkbox.setChecked(false);
                        } else {
                            // Flips the flag on the model object; the checkbox already shows the
                            // new state, so this row is not rebound.
                            if (select_content.IsSelect()) {
                                select_content.setIsSelect(false);
                            } else {
                                select_content.setIsSelect(true);
                            }
                            // Tells the fragment after each change so it can recompute its
                            // select-all state from the shared Content objects.
                            if (fragment != null) {
                                fragment.setSelect_allState();
                            }
                        }
                    }
                });
            } else {
                // In "more" mode the checkbox is hidden, so a recycled row that was bound in
                // selection mode shows no stale check.
                viewHolder.more.setVisibility(View.VISIBLE);
                viewHolder.more.setTag(content);
                viewHolder.more.setOnClickListener(new RightMoreClickListener());
                viewHolder.checkbox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (contents != null) {
            return contents.size();
        }
        return 0;
    }

    /**
     * Returns null when no list exists yet; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public Content getItem(int position) {
        if (contents != null) {
            return contents.get(position);
        }
        return null;
    }

    /**
     * Appends to the list instead of replacing it: two calls with 10 items each give 20 rows, so
     * call clear first to replace the rows. A null argument still creates the empty list.
     */
    public void setContents(List<Content> contList) {
        if (contents == null) {
            contents = new ArrayList<>();
        }
        if (contList != null) {
            contents.addAll(contList);
        }
    }

    /**
     * Empties the list in place, so a reference got earlier from getContents also becomes empty.
     */
    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }

    /**
     * Returns the live list, so changes made through it show up in the adapter.
     */
    public List<Content> getContents() {
        return contents;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.title)
        public TextView title;

        @ViewInject(R.id.date)
        public TextView date;

        @ViewInject(R.id.index)
        public TextView index;

        @ViewInject(R.id.checkbox)
        public CheckBox checkbox;

        @ViewInject(R.id.duation)
        public TextView duation;

        @ViewInject(R.id.playcount)
        public TextView playcount;

        @ViewInject(R.id.more)
        public ImageView more;

        @ViewInject(R.id.tv_shikan)
        public TextView shikanTV;

        public ViewHolder(View item) {
            super(item);
            // The xUtils injection fills every @ViewInject field from the inflated item; it must
            // run here because onBindViewHolder uses the fields right away.
            x.view().inject(this, item);
        }
    }

    /**
     * Builds a four-entry menu for the Content tagged on the clicked view and opens it with
     * OpenDialog; every entry carries the same Content.
     */
    public class RightMoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Content content = (Content) view.getTag();
            if (content != null) {
                String title = content.getTitle();
                List<HideMoreBean> hideMoreBeans = new ArrayList<>();
                // The title entry takes code 1 and the three labelled entries take codes 3, 4 and
                // 5, in the order they are added to the list.
                HideMoreBean titleBean = new HideMoreBean(title,
                        1, content);
                HideMoreBean downloadBean = new HideMoreBean("下载",
                        3, content);
                HideMoreBean commentBean = new HideMoreBean("评论",
                        4, content);
                HideMoreBean shareBean = new HideMoreBean("分享",
                        5, content);
                hideMoreBeans.add(titleBean);
                hideMoreBeans.add(downloadBean);
                hideMoreBeans.add(commentBean);
                hideMoreBeans.add(shareBean);
                if (hideMoreBeans != null && hideMoreBeans.size() > 0) {
                    // 素材更多弹框
                    OpenDialog.openShowItemMoreDialog(mContext, hideMoreBeans);
                }
            }
        }
    }

    /**
     * Binding reads this value, so rows that are already bound keep their old mode until the
     * adapter is notified.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setFragment(FolkProgramSelectFragment fragment) {
        this.fragment = fragment;
    }

}
