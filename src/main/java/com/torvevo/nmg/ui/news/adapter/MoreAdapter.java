/*
 * Feeds a RecyclerView with Content items, inflating one gallery row per item and filling its
 * title, subtitle, image, pay flag and hit count. Items build up through setContentList, which
 * appends rather than replaces, so a caller clears with removeAllList before loading a fresh set
 * and then notifies the RecyclerView itself. Images load through the imageLoader and options it
 * reaches via ImageLoaderInterface.
 */
package com.torvevo.nmg.ui.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.adapter.UViewHolder;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreContentViewHolder> implements ImageLoaderInterface {


    /**
     * Created empty here and never reassigned in this class; setContentList adds into it and
     * removeAllList empties it.
     */
    private List<Content> contentList = new ArrayList<Content>();

    protected LayoutInflater inflater;
    private int type;

    public MoreAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setType(int type){
        this.type=type;
    }

    @Override
    public MoreContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gallery_folktale_list_item, null);
        return new MoreContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoreContentViewHolder holder, int position) {
        Content content = (Content) getItem(position);
        if (content != null) {
            holder.title.setText(content.getTitle());
            // The subtitle falls back to the summary, then to empty text. The explicit empty text
            // keeps a recycled row from showing the previous item's subtitle; e.g. subtitle "" and
            // summary "abc" shows "abc".
            if(!TextUtils.isEmpty(content.getSubtitle())){
                holder.tvSubtitle.setText(content.getSubtitle());
            }else if(!TextUtils.isEmpty(content.getSummary())){
                holder.tvSubtitle.setText(content.getSummary());
            }else{
                holder.tvSubtitle.setText("");
            }
                // A row without an image cancels any load still pending for this ImageView and
                // clears it, so a recycled row does not later receive an earlier item's picture.
                if(content.hasImage()) {
                    imageLoader.displayImage(content.getImgUrl(),
                            holder.imageView, options);
                } else {
                    imageLoader.cancelDisplayTask(holder.imageView);
                    holder.imageView.setImageDrawable(null);
                }

            // Both branches set visibility, because recycled rows keep whatever state the last
            // bound item left.
            if (content.isIfPay()) {
                holder.ivPayFlag.setVisibility(View.VISIBLE);
            }else{
                holder.ivPayFlag.setVisibility(View.GONE);
            }
            holder.tbHitView.setVisibility(View.VISIBLE);
            holder.tvHit.setText(content.getHits());
        }
    }

    @Override
    public int getItemCount() {
        return contentList!=null?contentList.size():0;
    }

    /**
     * Appends, so passing the same list twice shows its items twice. The RecyclerView is not
     * notified here.
     */
    public void setContentList(List<Content> contents){
        this.contentList.addAll(contents);
    }

    /**
     * Empties the list without notifying the RecyclerView; the caller refreshes the view.
     */
    public void removeAllList(){
        if(contentList!=null){
            contentList.clear();
        }
    }
    /**
     * Throws IndexOutOfBoundsException outside 0..size-1; onBindViewHolder casts the result back
     * to Content.
     */
    public Object getItem(int position) {
        return contentList.get(position);
    }

    public class MoreContentViewHolder extends UViewHolder {

        @ViewInject(R.id.gallery_item_pic)
        private RatioImageView imageView;
        @ViewInject(R.id.gallery_item_title)
        private TextView title;
        @ViewInject(R.id.gallery_folktale_subtitle)
        private TextView tvSubtitle;//副标题
        @ViewInject(R.id.iv_play_pay_flag)
        private ImageView ivPayFlag;
        @ViewInject(R.id.tb_hit_view)
        private TableRow tbHitView;
        @ViewInject(R.id.tv_void_hit)
        private TextView tvHit;
        @ViewInject(R.id.cb_choice)
        private CheckBox cb_choice;

        public MoreContentViewHolder(View itemView) {
            super(itemView);
            // Binds every @ViewInject field to its view inside this row; without it the fields
            // stay null and onBindViewHolder would throw.
            x.view().inject(this, itemView);
        }

    }
}
