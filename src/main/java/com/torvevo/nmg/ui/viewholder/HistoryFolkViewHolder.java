/*
 * Binds one Content record to a history or subscription row, showing its image, title, subtitle,
 * anchor name, update count and history time, and wires the row and its more button to click
 * handlers. Callers should set the optional listeners and callback through the setters before
 * setData, because setData picks between an injected listener and a built-in default at bind time.
 * The default row click opens the detail screen. The default more click builds a HideMoreBean menu
 * and hands it to OpenDialog with the stored callback. Each clickable view carries the bound
 * Content as its tag, so the handlers read the item from the clicked view.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.user.MySubcribeActivity;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HistoryFolkViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.mysub_img)
    private ImageView img;

    @ViewInject(R.id.sub_title)
    public TextView title;

    @ViewInject(R.id.sub_sub_title)
    private TextView subTitle;

    @ViewInject(R.id.sub_text)
    private TextView info;

    @ViewInject(R.id.historyTime)
    private TextView historyTime;

    @ViewInject(R.id.updateTotal)
    private TextView updateTotal;

    @ViewInject(R.id.mysub_more)
    private ImageView mysub_more;

    private Context mContext;
    /*** 是否在更多菜单中显示删除项 */
    private boolean isHistoryFolk = true;
    /**
     * Optional row click listener; when it is null at bind time, setData installs a
     * MyBuyItemListener instead.
     */
    private MySubcribeActivity.MySubClickLisener mySubClickLisener;
    /**
     * Optional more-button listener; when it is null at bind time, setData installs a
     * RightMoreClickListener instead.
     */
    private MySubcribeActivity.MySubDelClickLisener delClickLisener;

    public void setCallbackInterface1(CallbackInterface1 callbackInterface1) {
        this.callbackInterface1 = callbackInterface1;
    }

    /**
     * Passed unchanged to the more-menu dialog; stays null if setCallbackInterface1 is never
     * called.
     */
    private CallbackInterface1 callbackInterface1;


    public HistoryFolkViewHolder(View itemView) {
        super(itemView);
        // Fills every @ViewInject field from itemView, so this must run before setData touches any
        // of them.
        x.view().inject(this, itemView);
    }


    /**
     * A null content returns early and leaves the row showing whatever was bound before. The
     * context is kept so the default listeners can use it on a later click.
     */
    public void setData(Context context, Content content) {
        if (content == null) {
            return;
        }
        mContext = context;
        title.setText(content.getTitle());
        subTitle.setText(content.getSubtitle());
        info.setText(content.getAnchorName());
        GlideUtils.loaderImage(context, content.getImgUrl(), img);

        // The badge shows only for a positive count: 3 displays "3", while 0 or a negative value
        // hides it with GONE so it takes no space.
        if (content.getUpdateTotal() > 0) {
            updateTotal.setVisibility(View.VISIBLE);
            updateTotal.setText(content.getUpdateTotal() + "");
        } else {
            updateTotal.setVisibility(View.GONE);
        }
        // The tag is set in both branches because the default listener reads the Content back from
        // the clicked view's tag.
        if (mySubClickLisener != null) {
            itemView.setTag(content);
            itemView.setOnClickListener(mySubClickLisener);
        } else {
            itemView.setTag(content);
            itemView.setOnClickListener(new MyBuyItemListener());
        }
        // The tag is set before either listener is attached, and RightMoreClickListener reads the
        // Content from it at click time.
        mysub_more.setTag(content);
        if (delClickLisener != null) {
            mysub_more.setOnClickListener(delClickLisener);
        } else {
            mysub_more.setOnClickListener(new RightMoreClickListener());
        }
        // A null or empty time hides the view with GONE, which collapses its space in the row.
        if (TextUtils.isEmpty(content.getHistoryTime())) {
            historyTime.setVisibility(View.GONE);
        } else {
            historyTime.setVisibility(View.VISIBLE);
            historyTime.setText(content.getHistoryTime());
        }


    }


    public void setMySubClickLisener(MySubcribeActivity.MySubClickLisener mySubClickLisener) {
        this.mySubClickLisener = mySubClickLisener;
    }

    public void setDelClickLisener(MySubcribeActivity.MySubDelClickLisener delClickLisener) {
        this.delClickLisener = delClickLisener;
    }

    /**
     * Read at click time rather than bind time, so changing it affects the next menu that opens
     * without a rebind.
     */
    public void setIsHistoryFolk(boolean isHistoryFolk) {
        this.isHistoryFolk = isHistoryFolk;
    }


    /**
     * Default row click: opens the detail screen for the tagged Content, using the context stored
     * by the last setData.
     */
    public class MyBuyItemListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Content tag = (Content) v.getTag();
            if (tag != null) {
                OpenHandler.openDetailMusic(tag, mContext);
            }
        }
    }

    /**
     * Default more menu: the title entry, then share, plus delete only while isHistoryFolk is
     * true, so it has two or three entries.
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

                if (isHistoryFolk) {
                    list.add(deleteBean);
                }

                if (list != null && list.size() > 0) {
                    // Uses the context from the last setData; a delete reports to
                    // callbackInterface1, so the list reloads.
                    OpenDialog.openShowItemMoreDialog(mContext, list, callbackInterface1);
                }
            }
        }
    }
}
