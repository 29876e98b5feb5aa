/*
 * Binds a Content to a musician history row, showing its title, optional history time, image, and
 * an info line chosen by the content's type. The more button carries the Content as its tag and
 * opens a three-entry HideMoreBean menu through OpenDialog. That menu uses the context saved by
 * the last setData and the callback set through setCallbackInterface1.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 音乐人历史ViewHolder
 */
public class HistoryMusicianViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.musician_img)
    private ImageView pic;

    @ViewInject(R.id.musician_title)
    private TextView title;

    @ViewInject(R.id.musician_info)
    private TextView info;

    @ViewInject(R.id.historyTime)
    private TextView historyTime;

    @ViewInject(R.id.musician_more)
    private ImageView musician_more;

    public void setCallbackInterface1(CallbackInterface1 callbackInterface1) {
        this.callbackInterface1 = callbackInterface1;
    }

    /**
     * Passed unchanged to the menu dialog; stays null if setCallbackInterface1 is never called.
     */
    private CallbackInterface1 callbackInterface1;

    /**
     * Saved by setData so the menu click, which runs later, has a context for the dialog.
     */
    private Context mContext;

    public HistoryMusicianViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }


    /**
     * A null content returns early, leaving the previous binding in place.
     */
    public void setData(Context context, Content content) {
        if (content == null) {
            return;
        }
        mContext = context;

        title.setText(content.getTitle());
        if (TextUtils.isEmpty(content.getHistoryTime())) {
            historyTime.setVisibility(View.GONE);
        } else {
            historyTime.setVisibility(View.VISIBLE);
            historyTime.setText(content.getHistoryTime());
        }
        // Type 10 shows the singer as plain text, and type 9 renders the introduce field through
        // Html.fromHtml so its markup becomes styled text. Any other type leaves info unchanged.
        if (content.getType() == 10) {
            info.setText(content.getSinger());
        } else if (content.getType() == 9) {
            info.setText(Html.fromHtml(content.getIntroduce()));
        }
        GlideUtils.loaderImage(context, content.getImgUrl(), pic);

        // The tag must be set here because RightMoreClickListener reads the Content from the
        // clicked view, not from a holder field.
        musician_more.setTag(content);
        musician_more.setOnClickListener(new RightMoreClickListener());

    }


    /**
     * The menu always has three entries in a fixed order: title, share, delete.
     */
    public class RightMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Content tag = (Content) view.getTag();
            if (tag != null) {
                String title = tag.getTitle();

                List<HideMoreBean> list = new ArrayList<>();
                HideMoreBean titleBean = new HideMoreBean(title, HideMoreBean.moreTypeTitle, tag);

                HideMoreBean shareBean = new HideMoreBean("分享", HideMoreBean.moreTypeShare, tag);

                HideMoreBean deleteBean = new HideMoreBean("删除", HideMoreBean.moreTypeDelete, tag);

                list.add(titleBean);
                list.add(shareBean);
                list.add(deleteBean);


                if (list != null && list.size() > 0) {
                    OpenDialog.openShowItemMoreDialog(mContext, list, callbackInterface1);
                }
            }
        }
    }

}
