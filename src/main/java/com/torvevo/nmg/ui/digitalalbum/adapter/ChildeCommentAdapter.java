/*
 * Renders each reply as a single line, "@nick" followed by the comment, with the "@nick" prefix
 * coloured. There is one row per CommentsBean, using the layout id passed to the constructor.
 */
package com.torvevo.nmg.ui.digitalalbum.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.digitalalbum.vo.CommentsBean;

import java.util.List;

/**
 * 评论适配器
 */

public class ChildeCommentAdapter extends BaseQuickAdapter<CommentsBean, BaseViewHolder> {
    private Context mContext;

    public ChildeCommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<CommentsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsBean item) {
        String atnick = item.getNick();
        String txt = "@" + item.getNick() + "：" + item.getComment();
        // The span end covers "@" plus the nick. A nick of "Lee" gives 4, colouring "@Lee" and
        // leaving the separator and the comment in the default colour.
        int nickLength = 1 + atnick.length();
        SpannableStringBuilder style = new SpannableStringBuilder(txt);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the coloured range.
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.btn_public_color)), 0, nickLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.name, style);
    }
}
