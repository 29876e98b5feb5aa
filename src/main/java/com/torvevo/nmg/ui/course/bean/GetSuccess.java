/*
 * Applies the result of a collect toggle on a short-video item to its Content bean and its count
 * TextView. It takes a Context so it can load the like icons itself. onComplete adjusts the total,
 * then calls setCollectState to redraw.
 */
package com.torvevo.nmg.ui.course.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.utils.ToastUtils;

public class GetSuccess implements CallbackInterface1 {
    private Content content_bean;
    private TextView tv_zan;
    /**
     * Used only to load the like drawables in setCollectState.
     */
    private Context mContext;

    public GetSuccess(Context mContext, Content content_bean, TextView tv_zan) {
        this.mContext=mContext;
        this.content_bean = content_bean;
        this.tv_zan = tv_zan;
    }

    /**
     * With isSuccse true, collect 1 adds one to the parsed total and marks the bean "1"; any other
     * value subtracts one and marks it "0". For example, "3" with collect 0 becomes 2. The bean
     * stores the new total as a string. On failure only a toast is shown.
     */
    public void onComplete(boolean isSuccse, int collect) {
        Content content = new Content();
        if (isSuccse) {
            int collectTotal = Integer.parseInt(content_bean.getCollectTotal());
            content.setCollect(collect + "");
            if (collect == 1) {
                collectTotal = collectTotal + 1;

                setCollectState(true, collectTotal, tv_zan);
                content_bean.setCollect("1");
                ToastUtils.showToast("添加收藏" + "成功");
            } else {
                collectTotal = collectTotal - 1;

                setCollectState(false, collectTotal, tv_zan);
                content_bean.setCollect("0");
                ToastUtils.showToast("取消收藏" + "成功");
            }
            content_bean.setCollectTotal(collectTotal + "");
        } else {
            if (collect == 1) {
                ToastUtils.showToast("添加收藏" + "失败");
            } else {
                ToastUtils.showToast("取消收藏" + "失败");
            }
        }
    }


    /**
     * description: 设置点击数据
     */
    private void setCollectState(boolean flag, int sum, TextView textView) {
        // flag chooses the icon, and sum becomes the text.
        if (flag) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shortvideo_like_select);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
        } else {

            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shortvideo_like_normal);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
        }
        textView.setText(sum + "");
    }
}
