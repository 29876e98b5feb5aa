/*
 * Confirms an exchange of one goods item for points. The item and the quantity come from the
 * starting intent; the screen shows the item, the per-item and total points and a delivery
 * address, then sends the order when confirm is tapped. Addresses are fetched into one shared
 * list, which both supplies the default address and feeds the bottom picker popup. onResume
 * refetches that list and closes any open picker, so an address added elsewhere is offered on the
 * next tap. Submitting needs address_id, set either by the default lookup or by a tap in the
 * picker.
 */
package com.torvevo.nmg.ui.user.integralShop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.user.adapter.GoodsAddressListAdapter;
import com.torvevo.nmg.ui.user.bean.AddressListBean;
import com.torvevo.nmg.ui.user.bean.CommonBean;
import com.torvevo.nmg.ui.user.bean.GoodsMessageBean;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_confirm)
public class OrderConfirmActivity extends BaseActivity {
    @ViewInject(R.id.center_title)
    private TextView center_title;
    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;
    @ViewInject(R.id.iv_photo)
    private RatioImageView iv_photo;
    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(R.id.tv_goods_integral)
    private TextView tv_goods_integral;
    @ViewInject(R.id.tv_goods_sum)
    private TextView tv_goods_sum;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_freight)
    private TextView tv_freight;
    @ViewInject(R.id.tv_goods_all_integral)
    private TextView tv_goods_all_integral;
    @ViewInject(R.id.tv_goods_introduced)
    private TextView tv_goods_introduced;
    @ViewInject(R.id.search)
    private ImageView search;
    @ViewInject(R.id.share_icon)
    private ImageView share_icon;
    @ViewInject(R.id.view_divider)
    private View view_divider;
    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;
    @ViewInject(R.id.tv_goods_all_integral2)
    private TextView tv_goods_all_integral2;
    @ViewInject(R.id.tv_goods_all_integral3)
    private TextView tv_goods_all_integral3;
    @ViewInject(R.id.complete)
    private TextView complete;
    @ViewInject(R.id.rl_address)
    private RelativeLayout rl_address;
    /**
     * Intent extra key read by the add-address screen; the picker's add button passes "添加" under
     * it, while the address row's own add path passes no extra.
     */
    private String ADD_OR_UPDATE="add_or_update";
    private PopupWindow popupWindow;
    /**
     * Item passed in under "goods_message_bean"; its id is sent with the order and its integral
     * string prices the totals.
     */
    private GoodsMessageBean.ContentsBean contents;
    /**
     * Quantity from the "count" extra, 1 when the extra is absent; it is sent with the order as a
     * string.
     */
    private int count;
    /**
     * Created only when the picker is built, so the address reload checks it for null before
     * notifying.
     */
    private GoodsAddressListAdapter goodsAddressListAdapter;
    /**
     * Stays null until an address is tapped in the picker or a default address is loaded, and
     * submitting is refused while it is null. Loading the default address fills both text and id.
     */
    private String address_id=null;
    /**
     * Filled by addressListDate and given to the picker adapter as its data, so clearing and
     * refilling it changes what an open picker shows after a notify.
     */
    private List<AddressListBean.ListsBean> list_date=new ArrayList<AddressListBean.ListsBean>();
    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        contents= (GoodsMessageBean.ContentsBean) intent.getSerializableExtra("goods_message_bean");
        count=intent.getIntExtra("count",1);
        // Without the item nothing can be shown, so the screen closes and returns before any view
        // is filled.
        if (((GoodsMessageBean.ContentsBean) intent.getSerializableExtra("goods_message_bean")==null)) {
            finish();
            return;
        }
        share_icon.setVisibility(View.VISIBLE);
        center_title.setText("订单确认");
        GlideUtils.loaderImageNO(OrderConfirmActivity.this,contents.getImage_url(),iv_photo);
        tv_goods_name.setText(contents.getTitle());
        tv_goods_integral.setText(contents.getIntegral()+"积分");

        tv_goods_sum.setText("x"+count);
        // The per-item points must be a decimal integer string, or parseInt throws
        // NumberFormatException. The total is unit times count, for example 150 points x 2 = 300,
        // shown in three places.
        int unitIntegral = Integer.parseInt(contents.getIntegral());
        tv_goods_all_integral.setText(unitIntegral*count+"积分");
        tv_goods_all_integral2.setText(unitIntegral*count+"积分");
        tv_goods_all_integral3.setText(unitIntegral*count+"积分");
        // Loads addresses so a default one can fill the row without opening the picker.
        addressListDate();
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // With no addresses loaded, the row leads straight to adding one; otherwise a new
               // picker is built on every tap and shown at the bottom of the root view.
               if (list_date.size()==0) {
                   Intent addAddressIntent=new Intent(OrderConfirmActivity.this,AddAddressActivity.class);
                   startActivity(addAddressIntent);
               }else {
                   mineAddressPop();
                   if(popupWindow!=null){
                       popupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM,0,0);
                   }
               }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumbitOrder();
            }
        });





    }

    /**
     * Sends the item id, address id and count as a string. On "000" it shows the server's message
     * and closes. Other codes and errors show a message and leave the screen as it is; cancellation
     * leaves it as it is.
     */
    private void sumbitOrder() {
        if (address_id==null) {
            ToastUtils.showToast("请添加收货地址");
        }else {
            Api.addSubmitIntegralMallOrder(contents.getId(), address_id, count + "", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    CommonBean commonBean = new Gson().fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("000")) {
                        ToastUtils.showToast(commonBean.getMessage());
                        finish();
                    } else {
                        ToastUtils.showToast(commonBean.getMessage());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showToast("订单提交失败，请稍后重试");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }
    public void mineAddressPop(){
        // Builds a new picker on each call and replaces popupWindow, so the dismiss in onResume
        // reaches only the latest one.
        View view = LayoutInflater.from(OrderConfirmActivity.this).inflate(R.layout.mine_address_pop, null);
        TextView tv_back=(TextView)view.findViewById(R.id.tv_back);
        RecyclerView recy_list=(RecyclerView)view.findViewById(R.id.recy_list);
        TextView tv_add_address=(TextView)view.findViewById(R.id.tv_add_address);
        recy_list.setLayoutManager(new LinearLayoutManager(this));
        goodsAddressListAdapter = new GoodsAddressListAdapter(OrderConfirmActivity.this,list_date);
        recy_list.setAdapter(goodsAddressListAdapter);

        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        WindowManager.LayoutParams lp = OrderConfirmActivity.this.getWindow().getAttributes();
        // Dims the activity window behind the picker by lowering its alpha to 0.4; the dismiss
        // listener sets it back to 1.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        OrderConfirmActivity.this.getWindow().setAttributes(lp);
        // A background drawable together with outside touch lets a tap outside the picker dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.bottomPopupAnimation);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = activity.getWindow().getAttributes();
                lp2.alpha = 1f;

                OrderConfirmActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                OrderConfirmActivity.this.getWindow().setAttributes(lp2);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //添加地址
        tv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderConfirmActivity.this, AddAddressActivity.class);
                intent.putExtra(ADD_OR_UPDATE, "添加");
                startActivity(intent);
            }
        });
        // The chosen entry supplies both the shown text and the id sent with the order; an entry
        // with no address text is ignored, but the picker still closes.
        goodsAddressListAdapter.setOnClickItem(new GoodsAddressListAdapter.OnClickItem() {
            @Override
            public void OnClickListion(View view, int position) {
                String address = list_date.get(position).getAddress();
                if (address!=null) {
                    address_id= list_date.get(position).getId();
                    tv_address.setText(address);
                }
                popupWindow.dismiss();
            }
        });


    }
    private void addressListDate() {
        // The phone number is used as the user id for the address request; when it is null no
        // request is made and no default address is set.
        String user_id=User.getInstance().getPhone();
        if (user_id==null) {
            return;
        }
        Api.get_myshippingAddress(user_id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Clearing before parsing means a refetch from onResume replaces the list rather
                // than adding a second copy.
                list_date.clear();
                AddressListBean addressListBean = new Gson().fromJson(result, AddressListBean.class);
                // A null result leaves the list empty, so the next tap on the address row goes to
                // the add-address screen.
                if (addressListBean == null) {
                    return;
                }
                if (addressListBean.getCode().equals("000")) {
                    list_date.addAll(addressListBean.getLists());
                    // the adapter only exists once the address popup has been opened
                    if (goodsAddressListAdapter != null) {
                        goodsAddressListAdapter.notifyDataSetChanged();
                    }
                    // Picks the default address from the same response so the row is filled
                    // without opening the picker.
                    List<AddressListBean.ListsBean> lists = addressListBean.getLists();
                    for (int i =0; i <lists.size(); i++) {
                        AddressListBean.ListsBean listsBean = lists.get(i);
                        String addressDefault = listsBean.getDefaultX();
                        String address = listsBean.getAddress();
                        // An entry whose default flag is "1" fills the address text and id. If
                        // several are flagged, the last one wins.
                        if (addressDefault.equals("1")) {
                            // A flagged entry without address text is passed over, leaving any
                            // earlier choice in place.
                            if (address!=null) {
                                address_id = listsBean.getId();
                                tv_address.setText(listsBean.getAddress()+"");
                            }

                        }

                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Closes any open picker when the screen returns, for example from the add-address screen, and
     * reloads the addresses so the next tap builds a picker that offers a newly added one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (popupWindow!=null) {
            popupWindow.dismiss();
        }
        addressListDate();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }
}
