/*
 * Feeds a flow-tag layout with one rounded, grey-bordered text chip per item, showing
 * String.valueOf of the item. Items only accumulate: onlyAddAll appends and refreshes, and nothing
 * here removes them. Chip views are built in code the first time and reused by reaching back into
 * the frame for its text view.
 */
package com.torvevo.nmg.ui.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvevo.nmg.view.flowtag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags for FlowTagLayout: each item is shown as a rounded text chip; none starts selected.
 */
public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private final Context mContext;
    /**
     * The adapter owns this list, and onlyAddAll copies elements into it, so later changes to the
     * caller's list are not seen.
     */
    private final List<T> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows every tag twice; a null
     * list makes addAll throw.
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // One dp in whole pixels, truncated: on a density-1.5 screen this is 1, so the 4 dp
            // frame padding becomes 4 px rather than 6.
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics());
            FrameLayout frame = new FrameLayout(mContext);
            frame.setPadding(4 * dp, 4 * dp, 4 * dp, 4 * dp);
            textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setPadding(12 * dp, 5 * dp, 12 * dp, 5 * dp);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(14 * dp);
            bg.setStroke(dp, Color.parseColor("#DDDDDD"));
            textView.setBackgroundDrawable(bg);
            frame.addView(textView);
            convertView = frame;
        } else {
            // Reuse relies on every convertView being the frame built above with the TextView as
            // child 0.
            textView = (TextView) ((FrameLayout) convertView).getChildAt(0);
        }
        // A null item shows as the text "null".
        textView.setText(String.valueOf(mDataList.get(position)));
        return convertView;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }
}
