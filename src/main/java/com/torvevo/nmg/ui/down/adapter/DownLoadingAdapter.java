/*
 * Backs the list of in-progress downloads, drawing each DownloadInfo with its title, image, byte
 * progress, a state label and an operate button whose icon follows the state. Selection in edit
 * mode is keyed by the item's pid, held in a set the caller supplies, and a bulk flag can check or
 * uncheck every row. getView draws rows on a full refresh, while updateView redraws a single row's
 * holder from a given status. When that status is 3 it also drops the row at the given index and
 * shows a toast. remove drops the selected rows from the list but leaves any files alone.
 */
package com.torvevo.nmg.ui.down.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DownLoadingAdapter extends BaseAdapter implements ImageLoaderInterface {

    private List<DownloadInfo> infos;
    //是否可以编辑
    private boolean isEditable = false;
    /**
     * Pids of the selected rows; setSelectedItemIdsSet replaces it with the caller's set, and both
     * getView and remove read that instance.
     */
    private HashSet<Integer> selectedItemIdsSet = new HashSet<>();
    private CompoundButton.OnCheckedChangeListener onClickSelect;
    private View.OnClickListener OnOperatClickListener;
    private LayoutInflater inflater;
    private Context context;
    private int isAllFlagSelect = -1;

    public void setInfos(List<DownloadInfo> minfos) {
        // New items are appended to the current list rather than replacing it, so passing the same
        // list twice adds each item twice; null is ignored, and no redraw is triggered.
        if (minfos != null) {
            if (infos == null) infos = new ArrayList<>();
            infos.addAll(minfos);
        }
    }

    public DownLoadingAdapter(Context mContext) {
        this.context = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnClickSelect(CompoundButton.OnCheckedChangeListener onClickSelect) {
        this.onClickSelect = onClickSelect;
    }

    public void setSelectedItemIdsSet(HashSet<Integer> selectedItemIdsSet) {
        this.selectedItemIdsSet = selectedItemIdsSet;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {

        // Leaving or entering edit mode cancels any bulk select, so the next draw follows the
        // selection set.
        isAllFlagSelect = -1;
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    public void setOnOperatClickListener(View.OnClickListener onOperatClickListener) {
        this.OnOperatClickListener = onOperatClickListener;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos == null ? null : infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return infos == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DownloadInfo downloadInfo = infos.get(position);

        ViewHolderDowning viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolderDowning();
            convertView = inflater.inflate(R.layout.downloading_item, null);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderDowning) convertView.getTag();
        }
        viewHolder.tvTitle.setText(downloadInfo.getName());

        imageLoader.displayImage(downloadInfo.getpImgUrl(), viewHolder.ivImage, options);

        // The byte positions are narrowed to int for the ProgressBar, with the total as max and
        // the bytes done as progress.
        viewHolder.progressBar.setMax((int) downloadInfo.getEndPos());
        viewHolder.progressBar.setProgress((int) downloadInfo.getStartPos());

        // Both sides are formatted by Utils.byteToKbOrMb and joined as done/total.
        viewHolder.txtSize.setText(Utils.byteToKbOrMb(downloadInfo.getStartPos()) + "/" + Utils.byteToKbOrMb(downloadInfo.getEndPos()));
        // 状态：-1 错误，0 等待，1 下载中，2 暂停，3 完成
        switch (downloadInfo.getState()) {
            case -1:
                viewHolder.txtPercentage.setText("发生错误");
                break;
            case 0:
                viewHolder.txtPercentage.setText("等待下载...");
                break;
            case 1:
                viewHolder.txtPercentage.setText("下载中");
                break;
            case 2:
                viewHolder.txtPercentage.setText("已暂停");
                break;
            case 3:
                viewHolder.txtPercentage.setText("已完成下载");
                break;
            default:
                break;
        }

        // The item rides on the button and checkbox tags so the shared click and check listeners
        // can tell which download was acted on.
        viewHolder.btnOperating.setTag(downloadInfo);
        viewHolder.checkBox.setTag(downloadInfo);
        viewHolder.btnOperating.setOnClickListener(OnOperatClickListener);
        // The pause icon appears only while downloading; every other state shows the download
        // icon.
        if (downloadInfo.getState() == DownloadInfo.STATE_DOWNLOADING) {
            viewHolder.btnOperating.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_play_music_down_puse));
        } else {
            viewHolder.btnOperating.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_play_music_dowing));
        }

        if (downloadInfo.getState() == DownloadInfo.STATE_ERROR) {
            viewHolder.txtPercentage.setTextColor(context.getResources().getColor(R.color.product_detail_red_btn));
        } else {
            viewHolder.txtPercentage.setTextColor(context.getResources().getColor(R.color.tab_unselected_color));
        }

        if (downloadInfo.getState() == DownloadInfo.STATE_DOWNLOADING) {
            viewHolder.txtSize.setTextColor(context.getResources().getColor(R.color.product_detail_red_btn));
        } else {
            viewHolder.txtSize.setTextColor(context.getResources().getColor(R.color.grey));
        }
        // The check listener is attached before setChecked, so any state change made while
        // drawing, such as under a bulk select, is passed on to it.
        if (onClickSelect != null)
            viewHolder.checkBox.setOnCheckedChangeListener(onClickSelect);
        if (isEditable) {
            if (isAllFlagSelect == 1) {
                //全部选中
                viewHolder.checkBox.setChecked(true);
            } else if (isAllFlagSelect == 2) {
                //全部取消
                viewHolder.checkBox.setChecked(false);
            } else {
                // With no bulk flag, the row is checked only when its pid is in the selection set.
                viewHolder.checkBox.setChecked(selectedItemIdsSet.contains(downloadInfo.getPid()));
            }
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Redraws one row in place from the status argument rather than from dInfo's own state, so the
     * caller decides which label and colors show without a full list refresh.
     */
    public void updateView(ViewHolderDowning holder, DownloadInfo dInfo, int status, int postion) {
        int progress = (int) dInfo.getStartPos();
        int total = (int) dInfo.getEndPos();
        holder.progressBar.setMax(total);
        holder.tvTitle.setText(dInfo.getName());
        holder.progressBar.setMax((int) dInfo.getEndPos());
        holder.progressBar.setProgress((int) dInfo.getStartPos());
        holder.btnOperating.setTag(dInfo);
        holder.checkBox.setTag(dInfo);
        holder.btnOperating.setOnClickListener(OnOperatClickListener);

        holder.txtSize.setText(Utils.byteToKbOrMb(dInfo.getStartPos()) + "/" + Utils.byteToKbOrMb(dInfo.getEndPos()));
        switch (status) {
            case -1:
                holder.txtPercentage.setText("发生错误");
                holder.progressBar.setProgress(progress);

                break;
            case 0:
                holder.txtPercentage.setText("等待下载...");

                break;
            case 1:
                holder.progressBar.setProgress(progress);
                holder.txtPercentage.setText("下载中");

                break;
            case 2:
                holder.txtPercentage.setText("已暂停");

                break;
            case 3:
                holder.txtPercentage.setText("已经完成下载");
                // A finished download leaves this list: the row at postion is removed and the list
                // redrawn, so postion must be the item's current index in infos.
                infos.remove(postion);
                notifyDataSetChanged();
                Toast.makeText(context, dInfo.getName() + " 下载完成", Toast.LENGTH_SHORT).show();
                break;
            default:

                break;
        }
        if (status == -1) {
            holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.tab_unselected_color));
        }
        if (status == 1) {
            holder.txtSize.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.txtSize.setTextColor(context.getResources().getColor(R.color.grey));
        }
        // Here the pause icon shows for both waiting (0) and downloading (1); getView shows it
        // only for the downloading state.
        if (status == 1 || status == 0) {
            holder.btnOperating.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_play_music_down_puse));
        } else {
            holder.btnOperating.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_play_music_dowing));
        }
        if (onClickSelect != null)
            holder.checkBox.setOnCheckedChangeListener(onClickSelect);
        if (isEditable) {
            if (isAllFlagSelect == 1) {
                //全部选中
                holder.checkBox.setChecked(true);
            } else if (isAllFlagSelect == 2) {
                //全部取消
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(selectedItemIdsSet.contains(dInfo.getPid()));
            }
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    public void remove(HashSet<Integer> mIdsSet) {

        // The choice is made on size alone: if the set holds as many ids as there are rows, the
        // list is cleared without comparing ids.
        if (mIdsSet.size() == infos.size()) {//全删除
            infos.clear();
        } else {
            for (int i = 0; i < infos.size(); i++) {
                // Rows are matched against the adapter's own selection set; the argument is read
                // only for the size check above. After a removal, i is stepped back so the row
                // that shifts into that index is checked next.
                for (Integer id : selectedItemIdsSet) {
                    if (infos.get(i).getPid() == id) {
                        infos.remove(i);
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

    /**
     * 全选或者取消 1 全选， 2 取消
     */
    public void setIsAllFlag(int isAllFlag) {
        // 1 checks and 2 unchecks every row on the next draw; setIsEditable and remove put it back
        // to -1.
        isAllFlagSelect = isAllFlag;
        notifyDataSetChanged();
    }

    public class ViewHolderDowning {
        @ViewInject(R.id.image)
        private ImageView ivImage;
        @ViewInject(R.id.load_item_txt_title)
        private TextView tvTitle;
        @ViewInject(R.id.load_item_progressbar)
        private ProgressBar progressBar;
        @ViewInject(R.id.tv_dowing_size)
        TextView txtSize;
        @ViewInject(R.id.load_item_btn_operating)
        private ImageView btnOperating;
        @ViewInject(R.id.cb_choice)
        private CheckBox checkBox;
        @ViewInject(R.id.tv_dowing_tx)
        private TextView txtPercentage;
    }
}
