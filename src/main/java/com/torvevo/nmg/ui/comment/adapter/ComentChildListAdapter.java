/*
 * Lists replies under a comment, one TextView row each, showing "@name：text" with the "@name："
 * prefix drawn in btn_public_color. The list is held by reference from setChildCommentList, so
 * clear() empties the caller's list too. Neither call notifies the RecyclerView, so the caller
 * must do that after changing the data.
 */
package com.torvevo.nmg.ui.comment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Comment;

import java.util.List;

/**
 * 评论二级列表
 */

public class ComentChildListAdapter extends RecyclerView.Adapter {

    private List<Comment> childCommentList;
    private Context context;

    public ComentChildListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's, which onBindViewHolder then
        // uses to look up the span colour.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_child_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHoler = (ViewHolder) holder;
        // Only reached when getItemCount is above zero, so the list is non-null here. A null entry
        // leaves the row showing whatever it last displayed.
        Comment comment = childCommentList.get(position);
        if (comment != null) {
            //  对回复内容使用 SpanableStringBuilder 进行显示
            String beReplyText = comment.getText();
            String replyText = "@" + comment.getMemberName() + "：" + comment.getText();
            // The span ends where the trailing comment text starts. For example, name "ab" and text
            // "xy" give "@ab：xy" with index 4, so "@ab：" is coloured.
            int replyStartIndex = replyText.length() - beReplyText.length();

            SpannableStringBuilder spannableString = new SpannableStringBuilder(replyText);
            // 给 "@用户名：" 前缀着色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.btn_public_color));
            spannableString.setSpan(colorSpan, 0, replyStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHoler.title.setText(spannableString);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount;
        if (childCommentList != null) {
            itemCount = childCommentList.size();
        } else {
            itemCount = 0;
        }
        return itemCount;
    }

    /**
     * Each position reports its own view type; onCreateViewHolder ignores the value and always
     * inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void clear(){
        if(childCommentList!=null){
            childCommentList.clear();
        }
    }

    /**
     * Returns null when no list was set; an index outside the list throws from List.get.
     */
    public Object getItem(int index){
        if(childCommentList!=null){
            return childCommentList.get(index);
        }else{
            return null;
        }
    }
   /**
    * Keeps the given list itself, not a copy, so later changes to it show up at the next bind.
    */
   public void setChildCommentList(List<Comment> childCommentList){
        this.childCommentList=childCommentList;
   }
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
