/*
 * Binds Package items to rows showing title, price and one action button. The button reads renew
 * when ifPayPackage is 1 and open otherwise. Taps go to the BtnClickListener supplied by
 * PackageMainActivity, and the row position is stored as the button's tag so that listener can
 * find the item through getItem. setClickListener and setIfPayPackage only take effect on rows
 * bound after they are called.
 */
package com.torvevo.nmg.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Package;
import com.torvevo.nmg.ui.product.PackageMainActivity;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PackageOrderListAdapter extends RecyclerView.Adapter<PackageOrderListAdapter.ViewHolder> implements ImageLoaderInterface {

        /**
         * Starts empty so getItemCount is 0 until setPackageList is called.
         */
        private List<Package> packageList = new ArrayList<Package>();
        private PackageMainActivity.BtnClickListener clickListener;
        private Context context;
        /**
         * Selects the button label: 1 shows the renew text, any other value shows the open text.
         */
        private int ifPayPackage;
        public void setPackageList(List<Package> packageList) {
            this.packageList = packageList;
        }
        /**
         * Returns null only when the list is null; an out-of-range position throws from List.get.
         */
        public Package getItem(int position){
            return packageList != null ? packageList.get(position) : null;
        }
        /**
         * Clears the shared list in place without notifying the adapter.
         */
        public void clearList(){
            if (packageList != null){
                packageList.clear();
            }
        }
        public PackageOrderListAdapter(Context mcontext) {
            this.context = mcontext;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_list_order_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Package pack = getItem(position);
            if (pack != null) {
                holder.title.setText(pack.getTitle());
                holder.amount.setText(pack.getPrice());
                // The label is set on every bind, so a recycled button never keeps another row's
                // text.
                if (ifPayPackage == 1){
                    holder.dredge.setText("续费");
                } else {
                    holder.dredge.setText("开通");
                }
                
                // Without a listener no tag or click handler is set, and the button only shows its
                // label.
                if (clickListener != null){
                    // The tag is the adapter position as an Integer, not the Package, so the
                    // listener has to look the item up.
                    holder.dredge.setTag(position);
                    holder.dredge.setOnClickListener(clickListener);
                }
            }
        }

        @Override
        public int getItemCount() {
            return (packageList == null) ? 0 : packageList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.title)
            private TextView title;
            @ViewInject(R.id.amount)
            private TextView amount;
            @ViewInject(R.id.dredge)
            private TextView dredge;

            public ViewHolder(View itemView) {
                this(itemView, true);
            }

            /**
             * isNeed false skips view injection and leaves the three TextViews null.
             */
            public ViewHolder(View itemView, boolean isNeed) {
                super(itemView);
                if (isNeed) {
                    x.view().inject(this, itemView);
                }
            }
        }
        
        public void setClickListener(PackageMainActivity.BtnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setIfPayPackage(int ifPayPackage) {
            this.ifPayPackage = ifPayPackage;
        }
}
