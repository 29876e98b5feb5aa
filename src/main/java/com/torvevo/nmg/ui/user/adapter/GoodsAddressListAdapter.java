/*
 * Shows saved delivery addresses in a RecyclerView, with name, phone, address and a default mark
 * on each row. Each row's position is stored as its item view's tag at bind time. The adapter's
 * shared onClick reads that tag back and passes it to the OnClickItem callback, if one is set. The
 * edit icon instead starts AddAddressActivity with the chosen ListsBean and an extra that marks
 * the action as an edit.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.user.bean.AddressListBean;
import com.torvevo.nmg.ui.user.integralShop.AddAddressActivity;

import java.util.List;

/**
 * 显示物品地址列表的适配器
 */

public class GoodsAddressListAdapter extends RecyclerView.Adapter<GoodsAddressListAdapter.ViewHolder> implements View.OnClickListener {
    private OnClickItem onClickItem;
    private Context context;

    private List<AddressListBean.ListsBean> list_date;
    /**
     * These extra keys go on the edit intent; the receiving screen must read the same strings.
     */
    private String ADD_OR_UPDATE = "add_or_update";
    private String ADDRESS_BEAN = "address_bean";

    public GoodsAddressListAdapter(Context context, List<AddressListBean.ListsBean> list) {
        super();
        this.context = context;
        this.list_date = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.goods_address_list_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener, the adapter itself, serves every row; the row is identified by its tag,
        // not by the holder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tv_address.setText(list_date.get(position).getAddress());
        viewHolder.tv_name.setText(list_date.get(position).getUserName());
        viewHolder.tv_phone.setText("    " + list_date.get(position).getPhoneNumber());
        // Only a flag of exactly "1" shows the mark. Both branches set visibility, so a recycled
        // holder does not keep an old mark. A null flag would throw here.
        if (list_date.get(position).getDefaultX().equals("1")) {
            viewHolder.tv_default_mark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_default_mark.setVisibility(View.GONE);
        }
        viewHolder.iv_address_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //监听修改按钮，在这里传递addressbean和add_or_update参数
                // Reads the row using the position captured when this holder was bound.
                AddressListBean.ListsBean addressBean = list_date.get(position);
                Intent intent = new Intent(context, AddAddressActivity.class);
                intent.putExtra(ADD_OR_UPDATE, "修改");
                // Passing the bean as an extra requires ListsBean to be Serializable or
                // Parcelable.
                intent.putExtra(ADDRESS_BEAN, addressBean);
                context.startActivity(intent);
            }
        });
        // The tag is updated on every bind, so a recycled view reports its current position to
        // onClick.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list_date.size();
    }

    @Override
    public void onClick(View v) {
        if (onClickItem != null) {
            // The cast expects an Integer tag, which only item views bound above carry.
            onClickItem.OnClickListion(v, (int) v.getTag());
        }
    }

    /**
     * The callback can be set after the adapter is attached; row clicks before that are ignored.
     */
    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        void OnClickListion(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_address;
        private ImageView iv_address_update;
        private TextView tv_default_mark;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_address_update = itemView.findViewById(R.id.iv_address_update);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_default_mark = itemView.findViewById(R.id.tv_default_mark);
        }
    }

}
