/*
 * Shows a dialog list with two row kinds: a type 1 row that holds a nested ListView of streams
 * with a check mark on one of them, and a type 3 row with a confirm button. Binding the type 1 row
 * scans its streams to set selectPosition and sQPosition and stores the list in streamList.
 * Tapping a stream moves selectPosition, except that SQ and JG streams first require a login and
 * membership. The confirm button reads the same streamList and selectPosition fields and passes
 * the chosen Stream to OnCompleteListener, so nothing is delivered until the type 1 row has been
 * bound with a list.
 */
package com.torvevo.nmg.ui.musicplayer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.video.itemtype.PopWindowMultipleItem;

import java.util.List;

public class StreamDialogAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context mContext;
    /**
     * Index into streamList of the checked stream, read by StreamAdapter.getView for the icon and
     * by the confirm button; starting at 0 means the first stream is checked when no stream
     * matches.
     */
    private int selectPosition = 0;//当前位置的流
    /**
     * Stays -1 when no SQ stream is found; in listen mode the row at this index is hidden and
     * clicks on it are ignored.
     */
    private int sQPosition = -1;//sq流 的位置
    /**
     * True for download mode, false for listen mode; it picks the selection rule, the callback
     * fired on confirm and whether the SQ row is hidden.
     */
    private boolean isDown;
    private OnCompleteListener onCompleteListener;
    /**
     * Written when the type 1 row is bound and read later by the confirm button's click handler.
     */
    private List<Stream> streamList;

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * Receives the chosen stream on confirm: onCompleteDown in download mode, onCompleteChange in
     * listen mode.
     */
    public interface OnCompleteListener {
        void onCompleteChange(Stream stream);

        void onCompleteDown(Stream stream);
    }

    /**
     * Maps item type 1 to the stream list layout and type 3 to the save button layout; every item
     * in data should report one of these two types.
     */
    public StreamDialogAdapter(List<MultiItemEntity> data, Context context, boolean isDown) {
        super(data);
        this.mContext = context;
        this.isDown = isDown;
        addItemType(1, R.layout.stream_bottom_radiogroup);
        addItemType(3, R.layout.popwindow_item_save);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1://码流列表
                // Type 1 items must be PopWindowMultipleItem instances, since the stream list is
                // taken from that class.
                final PopWindowMultipleItem title = (PopWindowMultipleItem) item;
                ListView streamListView = helper.getView(R.id.stream_list);
                streamList = title.getStreamList();
                // A new inner adapter is built on every bind, so the ListView always gets fresh
                // state.
                final StreamAdapter adapter = new StreamAdapter();
                // A null or empty list leaves the ListView without an adapter, though the click
                // listener below is still attached.
                if (streamList != null && streamList.size() > 0) {
                    for (Stream stream : streamList) {
                        // In listen mode a saved stream name from ConfigKeep wins, and the
                        // isdefault flag is used only when no name is saved; e.g. with [A default,
                        // B matching the saved name] selectPosition becomes 1. A later match
                        // overwrites an earlier one.
                        if (!isDown) {//收听
                            if (TextUtils.isEmpty(ConfigKeep.getKeyStreamName())) {
                                if (stream.getIsdefault().equals("1")) {
                                    selectPosition = streamList.indexOf(stream);
                                }
                            } else {
                                if (stream.getDisplayName().equals(ConfigKeep.getKeyStreamName())) {
                                    selectPosition = streamList.indexOf(stream);
                                }
                            }
                            // In listen mode the SQ position is recorded whether or not that
                            // stream is also selected.
                            if (stream.isSQ()) {
                                sQPosition = streamList.indexOf(stream);
                            }
                        } else {//下载
                            // In download mode the isdefault flag alone picks the selection, with
                            // no saved name checked.
                            if (stream.getIsdefault().equals("1")) {
                                selectPosition = streamList.indexOf(stream);
                            } else if (stream.isSQ()) {
                                sQPosition = streamList.indexOf(stream);
                            }
                        }

                    }
                    // setList has to run before setAdapter, because getCount reads list.size() and
                    // would fail on a null list.
                    adapter.setList(streamList);
                    streamListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                streamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The SQ row is hidden in listen mode, so any click that lands on it does
                        // nothing.
                        if (!isDown && position == sQPosition){
                            return;
                        }
                        // SQ and JG streams are the paid ones; every other stream is selected
                        // right away in the else branch.
                        if (streamList.get(position).isSQ() || streamList.get(position).isJG()) {//sq流或jg流  要收费
                            String action = isDown ? "下载" : "收听";
                            // When openUserLogin returns false the click stops here and the
                            // selection stays as it was.
                            if (!OpenHandler.openUserLogin(mContext)) {
                                return;
                            }
                            // A non-member gets the VIP dialog and keeps the old selection; only
                            // members reach the branch that moves the check mark.
                            if (!User.getInstance().isIfmember()) {
                                OpenDialog.openUerVipDialog(mContext, "应版权方要求"+action+"此节目需收费，\n开通会员即可畅享", false);
                            } else {
                                selectPosition = position;
                                // Redraws the rows so getView moves the checked icon to the new
                                // selectPosition.
                                adapter.notifyDataSetChanged();
                            }
                        } else {//非收费流
                            selectPosition = position;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case 3://保存设置
                final TextView complete = helper.getView(R.id.btn_complete);
                complete.setText(((PopWindowMultipleItem) item).getTitle());
                complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Covers a confirm tap before any stream list has been bound, or an index
                        // past the end; e.g. an empty list with selectPosition 0 gives 0 >= 0 and
                        // returns.
                        if (streamList == null || selectPosition >= streamList.size()) {
                            return;
                        }
                        if (isDown) {
                            if (onCompleteListener != null) {
                                onCompleteListener.onCompleteDown(streamList.get(selectPosition));
                            }
                        } else {
                            if (onCompleteListener != null) {
                                onCompleteListener.onCompleteChange(streamList.get(selectPosition));
                            }
                        }
                    }
                });
                complete.setTextColor(mContext.getResources().getColor(R.color.base_title_color));
                break;
        }
    }

    /**
     * Declared as an inner class so getView can read the outer selectPosition, sQPosition, isDown
     * and mContext directly; setList must be called before the ListView asks for rows.
     */
    public class StreamAdapter extends BaseAdapter {
        private List<Stream> list;

        public void setList(List<Stream> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View item;
            // Standard view recycling: a new row is inflated and given a ViewHolder tag only when
            // no view is available to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                item = View.inflate(mContext, R.layout.music_stream_select_item, null);
                holder.tv_stream = (TextView) item.findViewById(R.id.tv_stream);
                holder.iv_stream = (ImageView) item.findViewById(R.id.iv_stream);
                holder.iv_vip = (ImageView) item.findViewById(R.id.iv_vip);
                item.setTag(holder);
            } else {
                item = convertView;
                holder = (ViewHolder) item.getTag();
            }
            Stream stream = (Stream) getItem(position);
            holder.tv_stream.setText(stream.getDisplayName());
            // Only the row whose index equals selectPosition shows the checked icon; all other
            // rows show the unchecked one.
            if (selectPosition == position) {
                holder.iv_stream.setImageResource(R.mipmap.music_stream_checked);
            } else {
                holder.iv_stream.setImageResource(R.mipmap.music_stream_uncheck);
            }
            if (!isDown) {
                // In listen mode the SQ row's views are set to GONE but the row stays in the list;
                // other rows set VISIBLE again because a recycled view may come from the hidden
                // row.
                if (sQPosition == position) {
                    holder.iv_stream.setVisibility(View.GONE);
                    holder.iv_vip.setVisibility(View.GONE);
                    holder.tv_stream.setVisibility(View.GONE);
                } else {
                    holder.iv_stream.setVisibility(View.VISIBLE);
                    holder.tv_stream.setVisibility(View.VISIBLE);
                    holder.tv_stream.setTextColor(mContext.getResources().getColor(R.color.base_title_color));
                    // Type "0" streams show no VIP badge, and any other type shows it.
                    if ("0".equals(stream.getType())) {
                        holder.iv_vip.setVisibility(View.GONE);
                    } else {
                        holder.iv_vip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // In download mode the VIP badge is hidden for type "0" and shown otherwise.
                if ("0".equals(stream.getType())) {
                    holder.iv_vip.setVisibility(View.GONE);
                } else {
                    holder.iv_vip.setVisibility(View.VISIBLE);
                }
            }
            return item;
        }

        /**
         * Holds the three row views so that rebinding a recycled row skips findViewById.
         */
        class ViewHolder {
            TextView tv_stream;
            ImageView iv_stream;
            ImageView iv_vip;
        }
    }
}
