/*
 * Loads one package by the intent's "id", shows its details, and turns the Buy click into an
 * order. onCreate runs init first, so id is set before packagePay_detail requests the data. On
 * Buy, a logged-out user is sent to login. A logged-in user triggers addGoodsOrder, which parses
 * the new order, copies in the title from the loaded detail, and passes it to
 * OpenHandler.openPackageCommit.
 */
package com.torvevo.nmg.ui.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ViewUtils;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_package_detail)
public class PackageDetailActivity extends BaseActivity implements ImageLoaderInterface {
	@ViewInject(R.id.iv_base_back) private ImageView iv_base_back;
	@ViewInject(R.id.detail_center_title) private TextView title;
	@ViewInject(R.id.title) private TextView package_title;
	@ViewInject(R.id.package_img) private ImageView package_img;
	@ViewInject(R.id.effectiveTime) private TextView effectiveTime;
	@ViewInject(R.id.remainingTime) private TextView remainingTime;
	@ViewInject(R.id.introduce) private TextView introduce;
	@ViewInject(R.id.price) private TextView price;
	/**
	 * Defaults to 0 when the intent has no "id", and is then sent to both requests unchanged.
	 */
	private int id;
	/**
	 * Stays null until the detail response parses; until then an order gets no title copied in.
	 */
	private com.torvevo.nmg.bean.Package pack;
	
	@Override
	protected void setContentLayout() {
	}

	@Override
	protected void obtainData() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		packagePay_detail();
	}
	
	private void init(){
		iv_base_back.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("套餐详情");
		id = getIntent().getIntExtra("id", 0);
		// Sizes the image to a 16:9 ratio before any image loads.
		ViewUtils.setViewRate(package_img, 16, 9);
	}
	private void packagePay_detail(){
		Api.packagePay_detail(id, new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// A null parse result leaves every view at its layout default.
				pack = JsonParser.packagePay_detail(result);
				if(pack != null){
					package_title.setText(pack.getTitle());
					imageLoader.displayImage(pack.getImg_url(), package_img, options);
					effectiveTime.setText("有效期: " + pack.getEffectiveTime());
					remainingTime.setText("抢购剩余时间：" + pack.getRemainingTime());
					introduce.setText(pack.getIntroduce());
					price.setText(pack.getPrice());
				}
			}
		});
	}
	@Event({R.id.iv_base_back,R.id.right_buy})
	private void btnClick(View view) {
		if (view == iv_base_back) {
			finish();
		}else if(view.getId() == R.id.right_buy){
			User user = User.getInstance();
			// Login is checked on each click, so logging in and returning lets the next click
			// place the order.
			if(!user.isLogined()){
				OpenHandler.openUserLoginActivity(context);
			}else {
				addGoodsOrder();
			}
		}
	}
	
	/**
	 * 添加订单返回订单号
	 */
	public void addGoodsOrder(){
		Api.addGoodsOrder(id, 0, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("下单失败，请稍后重试");
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
			
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onSuccess(String result) {
				// On failure the server's message is shown; on success a null parse result
				// silently does nothing.
				if(JsonParser.isSuccess(result)){
					com.torvevo.nmg.bean.Package commit = JsonParser.addGoodsOrder(result);
					if(commit != null){
						if(pack != null){
							// The order response is parsed separately from the detail, so the
							// title comes only from pack.
							commit.setTitle(pack.getTitle());
						}
						OpenHandler.openPackageCommit(context, commit);
					}
				}else {
					showToast(JsonParser.returnMsg(result));
				}
			}
		});
	}
	
}
