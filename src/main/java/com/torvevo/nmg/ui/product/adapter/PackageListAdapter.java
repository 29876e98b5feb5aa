/*
 * Binds a list of Package items to rows that each have two layouts: with type 1 it shows the
 * user's own package with start and end dates and an in-effect/expired status, otherwise it shows
 * a purchasable package with a buy button. A buy tap either opens login or calls addGoodsOrder,
 * which posts the order through Api and opens the commit screen with the parsed result. Callers
 * set type and the list, then notify the adapter themselves.
 */
package com.torvevo.nmg.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Package;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.ViewHolder> implements ImageLoaderInterface {

        /**
         * Starts as an empty list so getItemCount returns 0 before any data is set.
         */
        private List<Package> packageList = new ArrayList<Package>();
        private Context context;
        /**
         * Chooses the row layout in onBindViewHolder: 1 shows the own-package layout, any other
         * value (including the default 0) shows the buy layout.
         */
        private int type;
        /**
         * Keeps the caller's list object itself, so clearList later empties that same list.
         */
        public void setPackageList(List<Package> packageList) {
            this.packageList = packageList;
        }
        /**
         * Returns null only when the list is null; a position past the end throws from List.get.
         */
        public Package getItem(int position){
            return packageList != null ? packageList.get(position) : null;
        }
        /**
         * Empties the list in place but does not notify the adapter, so callers must call
         * notifyDataSetChanged afterwards.
         */
        public void clearList(){
            if (packageList != null){
                packageList.clear();
            }
        }
        public PackageListAdapter(Context mcontext) {
            this.context = mcontext;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Package pack = getItem(position);
            if (pack != null) {
                // Both layouts are set explicitly on every bind, because a recycled holder keeps
                // the visibility left over from its previous row.
                if (type == 1) {
                    holder.lin_mypackage.setVisibility(View.VISIBLE);
                    holder.lin_packageList.setVisibility(View.GONE);
                    holder.my_title.setText(pack.getTitle());
                    holder.my_price.setText(pack.getPrice());
                    holder.startTime.setText(Utils.transferFormat(pack.getStartTime()));
                    holder.endTime.setText(Utils.transferFormat(pack.getEndTime()));
                    // Only an ifEffective of exactly 1 counts as in effect; every other value
                    // shows the expired label in the subtitle color.
                    if (pack.getIfEffective() == 1) {//生效中
                        holder.ifEffective.setText("生效中");
                        holder.ifEffective.setTextColor(context.getResources().getColor(R.color.package_green));
                    } else {//已过期
                        holder.ifEffective.setText("已过期");
                        holder.ifEffective.setTextColor(context.getResources().getColor(R.color.base_subtitle_color));
                    }
                } else {
                    holder.lin_mypackage.setVisibility(View.GONE);
                    holder.lin_packageList.setVisibility(View.VISIBLE);
                    holder.title.setText(pack.getTitle());
                    holder.price.setText(pack.getPrice());
                    holder.effectiveTime.setText("有效期：" + pack.getEffectiveTime());
                    // The package is stored as the button's tag so the listener reads the row's
                    // current item from the view.
                    holder.buy.setTag(pack);
                    holder.buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Package pack = (Package) v.getTag();
                            User user = User.getInstance();
                            // A logged-out user is sent to the login screen, and no order is
                            // created.
                            if (!user.isLogined()){
                                OpenHandler.openUserLoginActivity(context);
                            } else {
                                addGoodsOrder(pack);
                            }
                        }
                    });
                }
                // imageLoader and options are not declared in this class, so they come from
                // ImageLoaderInterface; the image is loaded for both layouts.
                imageLoader.displayImage(pack.getImg_url(), holder.image, options);
            }
        }
    
    /**
     * Sends an order for pack's id and handles the string response on the callback; the result is
     * shown through toasts or by opening the commit screen.
     */
    public void addGoodsOrder(final Package pack) {
        Api.addGoodsOrder(pack.getId(), 0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A response that isSuccess accepts but that parses to null opens nothing and
                // shows no message.
                if (JsonParser.isSuccess(result)) {
                    Package commit = JsonParser.addGoodsOrder(result);
                    if (commit != null) {
                        // The parsed order gets its title from the tapped package before it is
                        // passed on to openPackageCommit.
                        commit.setTitle(pack.getTitle());
                        OpenHandler.openPackageCommit(context, commit);
                    }
                } else {
                    ToastUtils.showToast(JsonParser.returnMsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or callback errors show a fixed toast saying the order could not be
                // submitted.
                ToastUtils.showToast("提交订单失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

        @Override
        public int getItemCount() {
            return (packageList == null) ? 0 : packageList.size();
        }
        public void setType(int type) {
            this.type = type;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.image)
            private ImageView image;
            @ViewInject(R.id.title)
            private TextView title;
            @ViewInject(R.id.effectiveTime)
            private TextView effectiveTime;
            @ViewInject(R.id.price)
            private TextView price;
            @ViewInject(R.id.buy)
            private TextView buy;
            @ViewInject(R.id.lin_mypackage)
            private LinearLayout lin_mypackage;
            @ViewInject(R.id.lin_packageList)
            private LinearLayout lin_packageList;
            @ViewInject(R.id.my_title)
            private TextView my_title;
            @ViewInject(R.id.my_price)
            private TextView my_price;
            @ViewInject(R.id.startTime)
            private TextView startTime;
            @ViewInject(R.id.endTime)
            private TextView endTime;
            @ViewInject(R.id.ifEffective)
            private TextView ifEffective;

            public ViewHolder(View itemView) {
                this(itemView, true);
            }

            /**
             * With isNeed false, xUtils injection is skipped and every annotated view field stays
             * null, so onBindViewHolder would fail on such a holder.
             */
            public ViewHolder(View itemView, boolean isNeed) {
                super(itemView);
                if (isNeed) {
                    x.view().inject(this, itemView);
                }
            }
        }

    }
