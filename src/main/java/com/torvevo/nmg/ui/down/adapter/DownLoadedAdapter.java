/*
 * Backs the list of finished downloads, drawing each DownloadInfo as a row with an optional
 * checkbox for edit mode. Selection is keyed by the item's download URL, held in a set the caller
 * passes in, and a bulk flag can override that set to check or uncheck every visible row. remove
 * deletes the chosen rows from the list and, where a local file path is set and the file exists,
 * deletes that file from storage.
 */
package com.torvevo.nmg.ui.down.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DownLoadedAdapter extends BaseAdapter implements ImageLoaderInterface {

    private List<DownloadInfo> mlist;
    //是否可以编辑
    private boolean isEditable = false;
    /**
     * Download URLs of the selected rows; the caller can swap in its own set through
     * setSelectedItemIdsSet, after which getView reads that shared instance.
     */
    private HashSet<String> selectedItemIdsSet = new HashSet<>();
    private CompoundButton.OnCheckedChangeListener onClickSelect;
    private View.OnClickListener OnOperatClickListener;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Bulk check state applied in getView while editable: -1 shows each item's own selection, 1
     * checks all, 2 unchecks all.
     */
    private int isAllFlagSelect = -1;

    /**
     * The list is kept by reference, not copied, and no redraw is triggered; the caller must call
     * notifyDataSetChanged itself.
     */
    public void setMlist(List<DownloadInfo> list) {
        this.mlist = list;
    }

    public DownLoadedAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnClickSelect(CompoundButton.OnCheckedChangeListener onClickSelect) {
        this.onClickSelect = onClickSelect;
    }

    public void setSelectedItemIdsSet(HashSet<String> selectedItemIdsSet) {
        this.selectedItemIdsSet = selectedItemIdsSet;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        // Toggling edit mode clears any bulk select or deselect, so checkboxes are drawn from the
        // selection set again.
        isAllFlagSelect = -1;
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist == null ? null : mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mlist == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView runs only when getCount is above zero, so mlist is non-null here.
        final DownloadInfo downloadInfo = mlist.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.download_item, null);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(downloadInfo.getName());
        viewHolder.tvTime.setText(downloadInfo.getCreatTime());
        viewHolder.tvInfo.setText(downloadInfo.getInfo());
        imageLoader.displayImage(downloadInfo.getpImgUrl(), viewHolder.imageView, options);
        // The row's item rides on the checkbox tag, so the shared check listener can tell which
        // download was toggled.
        viewHolder.checkBox.setTag(downloadInfo);
        // The listener is attached before setChecked below, so a checked state that changes while
        // drawing, such as under a bulk select, also reaches the listener.
        if (onClickSelect != null)
            viewHolder.checkBox.setOnCheckedChangeListener(onClickSelect);
        if (isEditable) {
            if (isAllFlagSelect == 1) {
                //全部选中
                viewHolder.checkBox.setChecked(true);
            } else if (isAllFlagSelect == 2) {
                //全部取消
                viewHolder.checkBox.setChecked(false);
            } else if (selectedItemIdsSet != null) {
                // With no bulk flag in force, a row is checked only when its download URL is in
                // the selection set.
                viewHolder.checkBox.setChecked(selectedItemIdsSet.contains(downloadInfo.getDownUrl()));
            }
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        @ViewInject(R.id.image)
        private ImageView imageView;
        @ViewInject(R.id.load_item_txt_title)
        private TextView tvTitle;
        @ViewInject(R.id.load_item_txt_time)
        private TextView tvTime;
        @ViewInject(R.id.load_item_txt_anthor)
        private TextView tvInfo;
        @ViewInject(R.id.cb_choice)
        private CheckBox checkBox;
    }

    /**
     * 移除所有信息
     */
    public void removeAll() {
        if (mlist != null) mlist.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除指定的Item信息
     */
    public void remove(HashSet<String> mIdsSet) {

        // The choice is made on size alone: three ids against three rows deletes every file and
        // clears the list without comparing ids.
        if (mIdsSet.size() == mlist.size()) {//全删除
            for (int i = 0; i < mlist.size(); i++) {//删除文件
                if (!TextUtils.isEmpty(mlist.get(i).getFileUrl())) {
                    File delFile = new File(mlist.get(i).getFileUrl());
                    if (delFile.exists()) {
                        Log.i("PATH", delFile.getAbsolutePath());
                        delFile.delete();
                    }
                }
            }
            mlist.clear();
        } else {
            for (int i = 0; i < mlist.size(); i++) {
                if (selectedItemIdsSet == null) {
                    break;
                }
                for (String id : mIdsSet) {
                    if (mlist.get(i).getDownUrl().equals(id)) {
                        if (!TextUtils.isEmpty(mlist.get(i).getFileUrl())) {//删除文件
                            File delFile = new File(mlist.get(i).getFileUrl());
                            if (delFile.exists()) {
                                Log.i("PATH", delFile.getAbsolutePath());
                                delFile.delete();
                            }
                        }
                        // Removing at i shifts later rows down, so i is stepped back. For example,
                        // with rows A, B, C and B selected, B is removed at 1, i returns to 0, and
                        // the next pass checks C at index 1.
                        mlist.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
        // -1 draws the remaining rows from the selection set, which the fragment clears next.
        isAllFlagSelect = -1;
        notifyDataSetChanged();
    }

    public void setOnOperatClickListener(View.OnClickListener onOperatClickListener) {
        this.OnOperatClickListener = onOperatClickListener;
    }

    /**
     * 全选或者取消 1 全选， 2 取消
     */
    public void setIsAllFlag(int isAllFlag) {
        // Any other value than 1 or 2 falls through to the selection set, as -1 does.
        isAllFlagSelect = isAllFlag;
        notifyDataSetChanged();
    }
}
