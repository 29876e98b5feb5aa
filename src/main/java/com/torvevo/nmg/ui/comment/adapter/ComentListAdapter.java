/*
 * Shows top-level comments, each bound through a CommentListViewHolder that receives the comment,
 * the adapter's context and the shared button listener. Unlike the reply adapter, setCommentList
 * appends to an internal list, so replacing the contents needs clear() first. The caller must
 * notify the RecyclerView after either call.
 */
package com.torvevo.nmg.ui.comment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Comment;
import com.torvevo.nmg.ui.comment.CommentFragment;
import com.torvevo.nmg.ui.viewholder.CommentListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ComentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Comment> commentList;
    private Context context;
    public CommentFragment.BtnClickListener btnClickListener;

    public ComentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Should be set before rows are bound; rows bound earlier keep the listener they were given
     * until they are rebound.
     */
    public void setBtnClickListener(CommentFragment.BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.comment_parent_list_item, parent, false);

        return new CommentListViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder==null){
            return;
        }
        // A null comment returns before the holder is touched, so a recycled row keeps its old
        // data.
        Comment comment = commentList.get(position);
        if (comment == null) {
            return;
        }
        if (holder instanceof CommentListViewHolder) {
            CommentListViewHolder viewHolder = (CommentListViewHolder) holder;
            viewHolder.setBtnClickListener(btnClickListener);
            viewHolder.setData(comment, context);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount;
        if (commentList != null) {
            itemCount = commentList.size();
        } else {
            itemCount = 0;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void clear() {
        if (commentList != null) {
            commentList.clear();
        }
    }

    public Object getItem(int index) {
        if (commentList != null) {
            return commentList.get(index);
        } else {
            return null;
        }
    }

    /**
     * Copies the new elements into an ArrayList created on first use, so the caller's list is not
     * held. For example, calling it with 10 and then 5 comments leaves 15; null adds nothing.
     */
    public void setCommentList(List<Comment> newComments) {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }

        if (newComments != null) {
            commentList.addAll(newComments);
        }

    }

}
