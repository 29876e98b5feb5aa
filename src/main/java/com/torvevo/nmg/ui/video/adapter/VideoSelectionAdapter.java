/*
 * Binds episode entries to numbered circle buttons in a multi-type list adapter, where both item
 * types share one layout and differ only in how convert styles them. Type VIDEO_SELECTIONS marks
 * the selected row with a blue circle and a white number. Type VIDEO_SELECTIONS_2 keeps every
 * circle grey, swaps the selected row's number for a playing icon, and shows a download-state icon
 * looked up in DownloadDao for the stream that matches streamName. Every bind reads two shared
 * fields: selectItem, changed through setSelectItem, and streamName, changed through
 * setStreamName.
 */
package com.torvevo.nmg.ui.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.ui.video.itemtype.VideoSelectionItem;

import java.util.Iterator;
import java.util.List;

public class VideoSelectionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context mContext;
    /**
     * Adapter position of the chosen episode, compared against each row's position while binding;
     * starting at 0 highlights the first row until setSelectItem is called.
     */
    private int selectItem=0;
    /**
     * Built once per adapter and queried by download URL each time a VIDEO_SELECTIONS_2 row is
     * bound.
     */
    private DownloadDao downloadDao;
    /**
     * Null (no stream chosen yet) matches no stream, so no download icon is shown.
     */
    private String streamName;/**获取的清晰度 用于显示是否下载*/

    public VideoSelectionAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        downloadDao = new DownloadDao(context);
        //填充各个布局类型
        addItemType(VideoSelectionItem.VIDEO_SELECTIONS, R.layout.item_selector);
        // Both types inflate the same layout, so the view type alone decides which branch of
        // convert styles the row.
        addItemType(VideoSelectionItem.VIDEO_SELECTIONS_2, R.layout.item_selector);

    }

    /**
     * Rebinds every row, since both the previously highlighted row and the newly selected one must
     * change look.
     */
    public void setSelectItem(int position) {
        this.selectItem = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case VideoSelectionItem.VIDEO_SELECTIONS:
                ContentPlayerUrl contentPlayerUrl1 = ((VideoSelectionItem) item).getContentPlayerUrl();
                if (contentPlayerUrl1 != null) {
                    TextView tv_select_num = helper.getView(R.id.tv_select_num);
                    // Selection is by position, not by item data, so inserting or removing rows
                    // shifts which entry appears selected.
                    if (selectItem== helper.getAdapterPosition()) {
                        tv_select_num.setTextColor(mContext.getResources().getColor(R.color.white));
                        tv_select_num.setBackgroundResource( R.drawable.shape_circle_num_bg_video_blue);
                    } else {
                        tv_select_num.setTextColor(mContext.getResources().getColor(R.color.base_title_color));
                        tv_select_num.setBackgroundResource(R.drawable.shape_circle_num_bg_video_grey);
                    }
                    // Labels are 1-based: the row at adapter position 0 shows "1", and position 4
                    // shows "5".
                    helper.setText(R.id.tv_select_num, "" + (helper.getAdapterPosition() + 1));

                }
                break;
            case VideoSelectionItem.VIDEO_SELECTIONS_2:
                ContentPlayerUrl contentPlayerUrl = ((VideoSelectionItem) item).getContentPlayerUrl();
                if (contentPlayerUrl != null) {
                    ImageView stop = helper.getView(R.id.icon_playing);
                    ImageView downed = helper.getView(R.id.icon_downed);
                    TextView tv_select_num = helper.getView(R.id.tv_select_num);
                    // Circles in this type stay grey whatever the selection; the selected row is
                    // marked below by the playing icon and an empty label instead.
                    tv_select_num.setTextColor(mContext.getResources().getColor(R.color.base_title_color));
                    tv_select_num.setBackgroundResource( R.drawable.shape_circle_num_bg_video_grey);
                    if (contentPlayerUrl != null) {
                        if (selectItem == helper.getAdapterPosition()) {
                            stop.setVisibility(View.VISIBLE);
                            helper.setText(R.id.tv_select_num, "");
                        } else {
                            stop.setVisibility(View.GONE);
                            helper.setText(R.id.tv_select_num, "" + (helper.getAdapterPosition() + 1));
                        }
                        /**是否被选中*/
                        List<Stream> streams = contentPlayerUrl.getStreamList();
                        // An entry flagged as selected shows the waiting-download icon and skips
                        // the stored-download lookup entirely.
                        if (contentPlayerUrl.isSelect()) {
                            downed.setVisibility(View.VISIBLE);
                            downed.setImageResource(R.mipmap.video_waiting_down_icon);
                        } else {
                            // Hidden first, so the icon stays hidden unless a matching stream has
                            // a stored download record.
                            downed.setVisibility(View.GONE);
                            /**是否下载*/
                            if (streams != null) {
                                Iterator<Stream> sIter = streams.iterator();
                                while (sIter.hasNext()) {
                                    Stream stream = sIter.next();
                                    // Matching is a substring test: with streamName "HD", a stream
                                    // named "HD 720" matches. If several streams match and have
                                    // records, the last one iterated sets the icon.
                                    if (streamName != null && stream.getDisplayName().contains(streamName)) {
                                        String downloadUrl = stream.getDownloadUrl();
                                        DownloadInfo infos = downloadDao.getInfos(downloadUrl);
                                        if (infos != null) {
                                            downed.setVisibility(View.VISIBLE);
                                            // Only STATE_FINISH shows the finished icon; every
                                            // other stored state shows the in-progress icon.
                                            switch (infos.getState()) {
                                                case DownloadInfo.STATE_FINISH:
                                                    downed.setImageResource(R.mipmap.video_downed_icon);
                                                    break;
                                                default:
                                                    downed.setImageResource(R.mipmap.video_downing_icon);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Triggers no redraw, so the new name only affects rows when they are next bound.
     */
    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
}
