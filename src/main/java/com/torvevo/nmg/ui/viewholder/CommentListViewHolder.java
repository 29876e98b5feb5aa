/*
 * Binds one Comment into a RecyclerView row. The constructor injects the annotated views through
 * xUtils; setData then fills the avatar, name, date, like count and text, and shows the child
 * comments in a nested list with its own adapter. If a BtnClickListener was set before setData,
 * the like icon and the comment icon carry the Comment as their tag and route clicks to that
 * listener.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Comment;
import com.torvevo.nmg.ui.comment.CommentFragment;
import com.torvevo.nmg.ui.comment.adapter.ComentChildListAdapter;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.Utils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommentListViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.top_tv)
    private TextView top_tv;
    @ViewInject(R.id.top_img)
    private ImageView top_img;
    @ViewInject(R.id.comment_icon)
    private ImageView comment_icon;
    /**
     * 用户头像
     */
    @ViewInject(R.id.user_photo)
    private ImageView user_photo;
    /**
     * 用户名称
     */
    @ViewInject(R.id.name)
    private TextView name;
    /**
     * 时间
     */
    @ViewInject(R.id.time)
    private TextView time;
    @ViewInject(R.id.child_view)
    private RecyclerView child_view;
    @ViewInject(R.id.comment)
    private TextView tv_comment;
    private Context context;

    public void setBtnClickListener(CommentFragment.BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * Read at bind time, so it must be set before setData for the icons to receive clicks.
     */
    public CommentFragment.BtnClickListener btnClickListener;
    public CommentListViewHolder(View itemView) {
        super(itemView);
        // Fills every @ViewInject field from itemView; setData depends on these fields being set
        // here.
        x.view().inject(this, itemView);
    }

    public void setData(Comment comment, Context context) {
        this.context = context;
        // A null comment returns early, so a recycled row keeps the previous comment's contents.
        if (comment == null) {
            return;
        }
        GlideUtils.loaderImage(context, comment.getMemberImg(), user_photo);
        name.setText(comment.getMemberName());
        time.setText(Utils.cutDate(comment.getCreateTime()));
        top_tv.setText(comment.getTopCounts() + "");
        // isIfTop chooses which of the two like-icon drawables is shown.
        if (comment.isIfTop()) {
            top_img.setImageResource(R.mipmap.comment_toped_icon);
        } else {
            top_img.setImageResource(R.mipmap.comment_top_icon);
        }
        tv_comment.setText(comment.getText());
        // A new layout manager and adapter are created on every bind, so rebinding replaces the
        // child list entirely.
        child_view.setLayoutManager(new LinearLayoutManager(context));
        ComentChildListAdapter adapter = new ComentChildListAdapter(context);
        child_view.setAdapter(adapter);
        adapter.setChildCommentList(comment.getChildComments());
        adapter.notifyDataSetChanged();
        if (btnClickListener != null) {
            // The tag lets one shared listener tell which comment's icon was clicked.
            top_img.setTag(comment);
            comment_icon.setTag(comment);
            top_img.setOnClickListener(btnClickListener);
            comment_icon.setOnClickListener(btnClickListener);
        }
    }
}
