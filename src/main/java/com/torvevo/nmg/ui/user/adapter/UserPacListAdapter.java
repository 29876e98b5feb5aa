/*
 * Lists purchasable packages. Each row shows a Content's title and price, a recommended badge when
 * isCommend is true, and a buy button. One ifPayPackage flag for the whole list sets the button
 * label. Each button carries its Content as a tag and shares one OpenClickListener. Holder fields
 * are injected by xUtils, and the Context is taken from the parent when a holder is created.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.user.UserCenterActivity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UserPacListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    public List<Content> packList;
    private UserCenterActivity.OpenClickListener openClickListener;
    /**
     * One flag covers all rows: true labels every button "续费", and false, the default, labels it
     * "开通". Only rows bound after a change show the new label.
     */
    private boolean ifPayPackage;

    public void setPackList(List<Content> packList) {
        this.packList = packList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_pac_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Content content = packList.get(position);
        // For a null entry nothing is set, so a recycled row keeps its previous text, badge and
        // tag.
        if (content != null) {
            viewHolder.title.setText(content.getTitle());
            viewHolder.tv_price.setText(content.getPrice());
            // Visibility is set on both branches, so a recycled row never keeps a badge from the
            // package it showed before.
            if (content.isCommend()) {
                viewHolder.img_rcomend.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_rcomend.setVisibility(View.GONE);
            }
            if (ifPayPackage) {
                viewHolder.tv_buy.setText("续费");
            } else {
                viewHolder.tv_buy.setText("开通");
            }
            // The tag lets the shared OpenClickListener find which package's button was tapped.
            viewHolder.tv_buy.setTag(content);
            viewHolder.tv_buy.setOnClickListener(openClickListener);
        }
    }

    @Override
    public int getItemCount() {
        if (packList != null) {
            return packList.size();
        }
        return 0;
    }

    public void setOpenClickListener(UserCenterActivity.OpenClickListener openClickListener) {
        this.openClickListener = openClickListener;
    }

    public void setIfPayPackage(boolean ifPayPackage) {
        this.ifPayPackage = ifPayPackage;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.pac_name)
        public TextView title;
        @ViewInject(R.id.pac_rcomend)
        public ImageView img_rcomend;
        @ViewInject(R.id.buy)
        public TextView tv_buy;
        @ViewInject(R.id.price)
        public TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
    }
}
