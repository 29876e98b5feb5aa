/*
 * Lists the user's exchanged goods in a RecyclerView. Each row shows a picture, title,
 * introduction, a struck-through price, the number taken, the points and a delivery-state label.
 * addContents appends data and clear empties it. The list stays null until the first addContents,
 * and getItemCount reports 0 until then. Each ViewHolder records the state label's layout styling
 * when it is created, so every bind can reset the label before a state-3 row restyles it. Row
 * clicks reach OnClickItem through the tag position, and the logistics link starts
 * ExchangeMessageActivity with the order id.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.user.bean.HasGoodsListBean;
import com.torvevo.nmg.ui.user.integralShop.ExchangeMessageActivity;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已有物品列表的适配器
 */

public class HasGoodsListAdapter extends RecyclerView.Adapter<HasGoodsListAdapter.ViewHolder> implements View.OnClickListener {
    private OnClickItem onClickItem;
    private Context context;
    private List<HasGoodsListBean.MyexchangeListsBean> myexchange_lists;
    /**
     * This is the extra key for the order id on the ExchangeMessageActivity intent.
     */
    private String HAS_ORDER_ID = "has_order_id";

    public HasGoodsListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.has_goods_list_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // The adapter itself handles every row click and finds the row from the view's tag.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Rows are bound only while getItemCount is above zero, which requires the list to have
        // been created by addContents.
        GlideUtils.loaderImage(context, myexchange_lists.get(position).getImage_url(), viewHolder.iv_photo);
        viewHolder.tv_title.setText(myexchange_lists.get(position).getTitle());
        viewHolder.tv_subtitle.setText(myexchange_lists.get(position).getIntroduce());
        viewHolder.tv_price.setText("￥" + myexchange_lists.get(position).getPrice());
        viewHolder.tv_count.setText("已抢" + myexchange_lists.get(position).getNumber());
        // The empty-string prefix makes this a CharSequence, so setText shows the value as text.
        viewHolder.tv_integral_sum.setText("" + myexchange_lists.get(position).getIntegral());
        // Strikes through the original price, keeping the paint's other flags.
        viewHolder.tv_price.getPaint().setFlags(viewHolder.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // State codes: "1" awaiting shipment, "2" shipped, "3" received. Only state 3 changes
        // colour, background and padding. Other states keep the layout's defaults.
        viewHolder.tv_confirm_goods.setTextColor(viewHolder.confirmTextColors);
        // Holders are recycled, so the saved colours, background and padding are restored first.
        // Without this, a row bound after a state-3 row would keep the gray border.
        viewHolder.tv_confirm_goods.setBackground(viewHolder.confirmBackground);
        viewHolder.tv_confirm_goods.setPadding(viewHolder.confirmPadding[0], viewHolder.confirmPadding[1],
                viewHolder.confirmPadding[2], viewHolder.confirmPadding[3]);
        // getState() must not be null. Any state other than 1, 2 or 3 sets no text, so the label
        // keeps whatever it showed before.
        if (myexchange_lists.get(position).getState().equals("1")) { //待发货
            viewHolder.tv_confirm_goods.setText("未发货");
        } else if (myexchange_lists.get(position).getState().equals("2")) { //待收货
            viewHolder.tv_confirm_goods.setText("已发货");
        } else if (myexchange_lists.get(position).getState().equals("3")) { // 已完成
            viewHolder.tv_confirm_goods.setText("已收货");
            viewHolder.tv_confirm_goods.setTextColor(context.getResources().getColor(R.color.div_gray));
            viewHolder.tv_confirm_goods.setBackground(context.getResources().getDrawable(R.drawable.shape_round_corner_gray_border));
            // Padding is in raw pixels and is set after setBackground, because setting a
            // background can replace the view's padding.
            viewHolder.tv_confirm_goods.setPadding(30, 10, 30, 10);
        }
        viewHolder.tv_goods_message.setOnClickListener(new View.OnClickListener() { //监听查看物流，传递参数 order_id
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExchangeMessageActivity.class);
                // Reads the order id using the position captured at bind time.
                intent.putExtra(HAS_ORDER_ID, myexchange_lists.get(position).getOrder_id());
                context.startActivity(intent);
            }
        });
        viewHolder.itemView.setTag(position);
    }

    /**
     * Appends rather than replaces, and null input only creates the empty list. Neither this
     * method nor clear notifies the RecyclerView, so the caller has to call notifyDataSetChanged
     * or a similar method.
     */
    public void addContents(List<HasGoodsListBean.MyexchangeListsBean> myexchange_lists) {
        if (this.myexchange_lists == null) {
            this.myexchange_lists = new ArrayList<>();
        }
        if (myexchange_lists != null) {
            this.myexchange_lists.addAll(myexchange_lists);
        }
    }

    public List<HasGoodsListBean.MyexchangeListsBean> getMyexchange_lists() {
        // Returns the adapter's own list, or null before the first addContents.
        return myexchange_lists;
    }

    public void clear() {
        if (this.myexchange_lists != null) {
            this.myexchange_lists.clear();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (myexchange_lists != null) {
            count = myexchange_lists.size();
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        if (onClickItem != null) {
            onClickItem.OnClickListion(v, (int) v.getTag());
        }
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        void OnClickListion(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RatioImageView iv_photo;
        private TextView tv_title;
        private TextView tv_subtitle;
        private LinearLayout ll_title;
        private TextView tv_goods_message;
        private TextView tv_confirm_goods;
        private LinearLayout ll_message;
        private TextView tv_count;
        private TextView tv_price;
        private TextView tv_integral_sum;
        /**
         * These values are captured once per holder, from the freshly inflated layout, before any
         * bind changes them.
         */
        private ColorStateList confirmTextColors;
        private Drawable confirmBackground;
        private int[] confirmPadding;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
            ll_title = itemView.findViewById(R.id.ll_title);
            tv_goods_message = itemView.findViewById(R.id.tv_goods_message);
            tv_confirm_goods = itemView.findViewById(R.id.tv_confirm_goods);
            ll_message = itemView.findViewById(R.id.ll_message);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_integral_sum = itemView.findViewById(R.id.tv_integral_sum);
            confirmTextColors = tv_confirm_goods.getTextColors();
            confirmBackground = tv_confirm_goods.getBackground();
            // The order is left, top, right, bottom, matching the setPadding call in
            // onBindViewHolder.
            confirmPadding = new int[]{tv_confirm_goods.getPaddingLeft(), tv_confirm_goods.getPaddingTop(),
                    tv_confirm_goods.getPaddingRight(), tv_confirm_goods.getPaddingBottom()};
        }
    }
}
