/*
 * Lists point records, with each row showing a message, a time and an amount. addContents appends
 * pages of records and clear removes them; neither calls a notify method, and getItemCount reports
 * zero until the first append. Row taps go to the adapter, registered once for each created
 * holder, which reads the position from the item view's tag and passes it to the OnClickItem
 * callback if one is set.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.user.bean.UserIntegralListBean;

import java.util.ArrayList;
import java.util.List;

public class UserIntegralListAdapter extends RecyclerView.Adapter<UserIntegralListAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Created lazily by the first addContents call; null counts as zero rows.
     */
    private List<UserIntegralListBean.ContentListsBean> load_data;
    private OnClickItem onClickItem;

    public UserIntegralListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_integral_list_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached once per created holder; binding only refreshes the position
        // tag it reads.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All three fields come from the same element at this position.
        holder.tv_inteagral_message.setText(load_data.get(position).getIntegralMessage());
        holder.tv_inteagral_time.setText(load_data.get(position).getTime());
        holder.tv_inteagral_sum.setText(load_data.get(position).getIntegralInfo());
        // The tag is refreshed on every bind, so a recycled row reports the position it now shows.
        holder.itemView.setTag(position);

    }


    /**
     * Appends each page to the end of the list. A null argument still creates the empty list but
     * adds nothing.
     */
    public void addContents(List<UserIntegralListBean.ContentListsBean> contents) {
        if (load_data == null) {
            //设置数据集合
            load_data = new ArrayList<UserIntegralListBean.ContentListsBean>();
        }
        if (contents != null) {
            load_data.addAll(contents);
        }
    }

    /**
     * Empties the list in place and leaves it non-null, so later appends reuse it.
     */
    public void clear() {
        if (load_data != null) {
            load_data.clear();
        }
    }

    @Override
    public int getItemCount() {
        if (load_data != null) {
            return load_data.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, taps are ignored. The cast unboxes the Integer position tag set
        // during binding.
        if (onClickItem != null)
            onClickItem.OnClickListion(v, (Integer) v.getTag());
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * Callback for whole-row taps; it receives the tapped item view and its bound position.
     */
    public interface OnClickItem {
        void OnClickListion(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_inteagral_message, tv_inteagral_time,tv_inteagral_sum;

        public ViewHolder(View view) {
            super(view);
            tv_inteagral_message = (TextView) view.findViewById(R.id.tv_inteagral_message);
            tv_inteagral_time = (TextView) view.findViewById(R.id.tv_inteagral_time);
            tv_inteagral_sum = (TextView) view.findViewById(R.id.tv_inteagral_sum);
        }
    }
}
