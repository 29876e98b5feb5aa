/*
 * Builds a menu list in a RecyclerView from HideMoreBean entries: position 0 becomes a title row,
 * and every later position becomes an option row with an icon, a title and a divider. Because
 * getItemViewType returns the position itself, onCreateViewHolder picks the layout by index, and a
 * holder is only reused at its own position. onBindViewHolder tags each row with its position and
 * routes taps through the adapter's onClick to the MyOnItemClickListener the caller sets. Both
 * holder classes fill their views through xUtils view injection in their constructors.
 */
package com.torvevo.nmg.ui.musician.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.ui.activity.view.MyOnItemClickListener;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MoreItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's list show up after the next
     * notify.
     */
    private List<HideMoreBean> contentList;
    private MyOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MoreItemListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setContentList(List<HideMoreBean> contentList) {
        this.contentList = contentList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is the position, so the first item is the title row
        if(viewType == 0){
            View view = inflater.inflate(R.layout.item_more_title_view_layout, viewGroup, false);
            return new MoreItemToptitleHolder(view);
        }else {
            View view = inflater.inflate(R.layout.item_more_image_layout, viewGroup, false);
            return new MoreItemSelectHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if ((contentList == null) || contentList.size() == 0) {
            return;
        }
        HideMoreBean content = contentList.get(position);
        if (content == null) {
            return;
        }

        // The position stored here is read back in onClick, so it must be set again on every bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if(holder instanceof MoreItemToptitleHolder){
            MoreItemToptitleHolder moreItemToptitleHolder = (MoreItemToptitleHolder) holder;
            moreItemToptitleHolder.setContent(context,content);
        }else if(holder instanceof MoreItemSelectHolder){
            MoreItemSelectHolder moreItemSelectHolder = (MoreItemSelectHolder) holder;
            moreItemSelectHolder.setContent(context,content);
            // The last option row hides its divider, and the else branch shows it again so no row
            // keeps a stale state.
            if(position == contentList.size()-1){
                moreItemSelectHolder.bottom_line.setVisibility(View.GONE);
            }else{
                moreItemSelectHolder.bottom_line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (contentList != null) {
            return contentList.size();
        }
        return 0;
    }

    public  Object getItem(int pos){
        if ( contentList!= null) {
            return  contentList.get(pos);
        }
        return  null;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Option row: title text, a left icon chosen by setImageLeft, and a bottom divider that
     * onBindViewHolder toggles.
     */
    public class MoreItemSelectHolder extends RecyclerView.ViewHolder{

        @ViewInject(R.id.tv_more_title)
        private TextView tvTitle;
        @ViewInject(R.id.image_more_left)
        private ImageView imageLeft;
        @ViewInject(R.id.bottom_line)
        private View bottom_line;

        public MoreItemSelectHolder(View itemView) {
            super(itemView);
            // xUtils fills the @ViewInject fields from itemView here, so they are null until this
            // call returns.
            x.view().inject(this,itemView);
        }

        public void setContent(Context context, HideMoreBean content){
            if(content==null)
                return;
            tvTitle.setText(content.getTitle());
            setImageLeft(imageLeft,content);
        }
    }

    /**
     * Title row shown at position 0; it has only the title text and no icon or divider.
     */
    public class MoreItemToptitleHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.tv_more_title)
        private TextView tvTitle;

        public MoreItemToptitleHolder(View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
        }
        public void setContent(Context context, HideMoreBean content){
            if(content==null)
                return;
            tvTitle.setText(content.getTitle());
        }
    }

    /**
     * Checks the flags in a fixed order and uses the first one that is set, so an entry flagged
     * for both share and delete gets the share icon. If no flag is set, the ImageView keeps
     * whatever image it already had.
     */
    private void setImageLeft(ImageView imageLeft, HideMoreBean content) {
        if (content.hasHideShare()) {
            imageLeft.setImageResource(R.mipmap.icon_more_left_share);
        } else if (content.hasHideMusican()) {
            imageLeft.setImageResource(R.mipmap.icon_more_left_musican);
        }else if (content.hasHideCollect()) {
            imageLeft.setImageResource(R.mipmap.icon_collect_btn_select);
        }else if (content.hasHideComment()) {
            imageLeft.setImageResource(R.mipmap.icon_more_left_comment);
        }else if (content.hasHideDelete()) {
            imageLeft.setImageResource(R.mipmap.icon_more_left_delete);
        }else if (content.hasHideDown()) {
            imageLeft.setImageResource(R.mipmap.icon_more_left_down);
        }else if (content.hasHideNext()) {
            imageLeft.setImageResource(R.mipmap.icon_more_left_next);
        }else if (content.hasHideTypePlateNumber()) {
            imageLeft.setImageResource(R.mipmap.icon_more_left_platenumber);
        }else if (content.hasHideTypeAddSong()) {
            // 添加歌曲
            imageLeft.setImageResource(R.mipmap.icon_more_left_add);
        }else if (content.hasHideTypeSongListRename()) {
            // 重命名歌单
            imageLeft.setImageResource(R.mipmap.icon_more_left_songlist_rename);
        }else if (content.hasHideTypeCoverChange()) {
            // 更换封面
            imageLeft.setImageResource(R.mipmap.icon_more_left_coverchange);
        }else if (content.hasHideTypeRelativeRecommend()) {
            // 相关推荐
            imageLeft.setImageResource(R.mipmap.icon_more_left_relative);
        }else if (content.hasHideTypeStreamSelect()) {
            // 选择码流
            imageLeft.setImageResource(R.mipmap.icon_more_left_stream);
        }else if (content.hasHideTypeTimeClose()) {
            // 定时关闭
            imageLeft.setImageResource(R.mipmap.icon_more_left_timeclose);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
