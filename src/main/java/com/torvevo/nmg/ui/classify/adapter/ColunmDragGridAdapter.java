/*
 * Feeds a grid of ColumnClassify columns, reusing each cell's views through an xUtils-injected
 * ViewHolder stored in the view tag. Every cell shows the column name and its image, and the image
 * is cleared when there is no URL. In edit mode each cell shows an add icon tagged with its
 * column, which the caller's listener reads on tap; the delete icon stays hidden in both modes.
 * setiSEditFlag redraws the grid, but setmList does not, so callers must notify after replacing
 * the list. The inflater, imageLoader and optionsNoEmpty used here are inherited.
 */
package com.torvevo.nmg.ui.classify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.ColumnClassify;
import com.torvevo.nmg.ui.base.MyBaseAdapter;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的栏目，拖动的ginview的适配器
 */

public class ColunmDragGridAdapter extends MyBaseAdapter implements ImageLoaderInterface {

    private Context context;
    private List<ColumnClassify> mList;
    private boolean iSEditFlag = false; //是否是编辑模式

    private View.OnClickListener onAddClickListener; //addonclick事件监听

    /**
     * Replaces the list without notifying.
     */
    public void setmList(List<ColumnClassify> mList) {
        this.mList = mList;
    }

    public void setiSEditFlag(boolean iSEditFlag) {
        this.iSEditFlag = iSEditFlag;
        notifyDataSetChanged();
    }

    public void setOnAddClickListener(View.OnClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public ColunmDragGridAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mList != null && mList.size() > 0) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * The position doubles as the id; 0 is returned when the list is empty or null.
     */
    @Override
    public long getItemId(int position) {
        if (mList != null && mList.size() > 0) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // getCount is 0 for a null list, so getView is only reached with a list in place.
        ColumnClassify bean = mList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.classify_colunm_grid_item, null);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(bean.getName());
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            imageLoader.displayImage(bean.getImageUrl(), viewHolder.ivImage, optionsNoEmpty);
        } else {
            // Clears any image left from the recycled cell's previous column.
            viewHolder.ivImage.setImageDrawable(null);
        }
        //ADD REMOVE
        if (iSEditFlag) {
            viewHolder.ivIconAdd.setVisibility(View.VISIBLE);
            viewHolder.ivIconDelete.setVisibility(View.GONE);
            if (onAddClickListener != null) {
                // The tag carries this cell's column so one shared listener can tell which column
                // was tapped.
                viewHolder.ivIconAdd.setTag(bean);
                viewHolder.ivIconAdd.setOnClickListener(onAddClickListener);
            }
        } else {
            viewHolder.ivIconAdd.setVisibility(View.GONE);
            viewHolder.ivIconDelete.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {

        @ViewInject(R.id.iv_images_channel_sub)
        private ImageView ivImage;

        @ViewInject(R.id.tv_channelname)
        private TextView title;

        @ViewInject(R.id.iv_add_images_channel_sub)
        private ImageView ivIconAdd;

        @ViewInject(R.id.iv_delete_images_channel_sub)
        private ImageView ivIconDelete;
    }
}
