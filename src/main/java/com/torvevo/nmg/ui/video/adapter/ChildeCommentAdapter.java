/*
 * Binds each reply under a comment to one text view as "@nick：comment" and colours the "@nick"
 * part with a resource colour. The caller supplies the item layout, which must contain the name
 * view.
 */
package com.torvevo.nmg.ui.video.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.RelatedAndComment;

import java.util.List;

/**
 * @Description:评论下的评论
 */

public class ChildeCommentAdapter extends BaseQuickAdapter<RelatedAndComment.Comments, BaseViewHolder> {
    /**
     * Kept only to look up the span colour.
     */
    private Context mContext;

    public ChildeCommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<RelatedAndComment.Comments> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RelatedAndComment.Comments item) {
        String nick = item.getNick();
        String text = "@" + item.getNick() + "：" + item.getComment();
        // The 1 counts the "@", so the span ends just after the nick. A null nick throws here.
        int nickLenght = 1 + nick.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The colour span covers "@nick". For nick "Ann" the text is "@Ann：hi" and "@Ann" is
        // coloured.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.btn_public_color)), 0, nickLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.name, spannableStringBuilder);
    }
}
