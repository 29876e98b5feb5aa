/*
 * Binds point-mall goods entries into RecyclerView rows that show image, title, introduction, sold
 * count, struck-through price and points. Data builds up through addContents and is emptied by
 * clear; neither calls a notify method, so the owner has to notify the RecyclerView afterwards.
 * Taps on a whole row go to the adapter itself as one shared listener, which reads the row
 * position from the item view's tag and passes it to the registered OnClickItem. Taps on the
 * footer area instead open the goods detail screen with that item's id.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.user.bean.IntegralShopHomeBean;
import com.torvevo.nmg.ui.user.integralShop.GoodsMessageActivity;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城 商品列表适配器
 */
public class IntegralHomeListAdapter extends RecyclerView.Adapter<IntegralHomeListAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Stays null until the first addContents call; getItemCount counts a null list as zero rows.
     */
    private List<IntegralShopHomeBean.MallListsBean> list_data;
    private OnClickItem onClickItem;

    public IntegralHomeListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.integral_shop_home_list_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        // One listener object, this adapter, serves every row and tells rows apart by the Integer
        // tag that onBindViewHolder sets.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the footer click listener below can capture the item for this binding.
        final IntegralShopHomeBean.MallListsBean mallListsBean = list_data.get(position);
        GlideUtils.loaderImage(context, list_data.get(position).getImage_url(), holder.iv_photo);
        holder.tv_title.setText(mallListsBean.getTitle());
        holder.tv_subtitle.setText(mallListsBean.getIntroduce());
        // For example, a payTotal of 12 shows as "已抢12件".
        holder.tv_count.setText("已抢" + mallListsBean.getPayTotal() + "件");
        holder.tv_price.setText("￥"+mallListsBean.getPrice());
        holder.tv_integral_sum.setText(mallListsBean.getIntegral());
        // Adds strike-through to the paint's existing flag set.
        holder.tv_price.getPaint().setFlags(holder.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //监听事件处理
        holder.itemView.setTag(position);
        // Each bind installs a new listener in place of the old one, so a recycled row opens the
        // goods it currently shows.
        holder.ll_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsMessageActivity.class);
                // The detail screen receives the id under the "goods_id" extra key.
                intent.putExtra("goods_id", mallListsBean.getId());
                context.startActivity(intent);
            }

        });

    }


    /**
     * Appends rather than replaces, so each loaded page adds to the list. A null argument still
     * creates the empty list but adds nothing to it.
     */
    public void addContents(List<IntegralShopHomeBean.MallListsBean> contents) {
        if (list_data == null) {
            //设置数据集合
            list_data = new ArrayList<IntegralShopHomeBean.MallListsBean>();
        }
        if (contents != null) {
            list_data.addAll(contents);
        }
    }


    /**
     * Empties the list in place and leaves it non-null, so a later addContents keeps using the
     * same list.
     */
    public void clear() {
        if (list_data != null) {
            list_data.clear();
        }
    }


    @Override
    public int getItemCount() {
        if (list_data != null) {
            return list_data.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The cast needs the Integer position tag set during binding. The position reported is the
        // one from that row's most recent bind.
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
        private RatioImageView iv_photo;
        private TextView tv_title, tv_subtitle,tv_count,tv_price,tv_integral_sum;
        private LinearLayout ll_foot;

        public ViewHolder(View view) {
            super(view);
            iv_photo = (RatioImageView) view.findViewById(R.id.iv_photo);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_integral_sum = (TextView) view.findViewById(R.id.tv_integral_sum);
            ll_foot = (LinearLayout) view.findViewById(R.id.ll_foot);
        }
    }
}
