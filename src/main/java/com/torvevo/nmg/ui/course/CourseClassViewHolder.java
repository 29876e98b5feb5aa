/*
 * Row holder whose ll_all_classify area forwards taps to an OnitemClickListener. The listener is
 * read when the tap happens, not when the holder is built, so setmOnClickListener can set or
 * change it at any time. Taps made while it is null do nothing.
 */
package com.torvevo.nmg.ui.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.torvevo.nmg.R;
import com.torvevo.nmg.utils.ImageLoaderInterface;

public class CourseClassViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

    private LinearLayout ll_all_classify;

    public CourseClassViewHolder(View itemView) {
        super(itemView);

        ll_all_classify = (LinearLayout) itemView.findViewById(R.id.ll_all_classify);
        ll_all_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClickListener();
                }
            }
        });

    }

    public void setmOnClickListener(OnitemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public OnitemClickListener mOnClickListener;

    public interface OnitemClickListener {
        void OnClickListener();
    }
}
