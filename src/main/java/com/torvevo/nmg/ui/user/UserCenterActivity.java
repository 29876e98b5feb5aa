/*
 * Shows the membership centre: the user's name, avatar and VIP status, plus a list of packages
 * whose open buttons launch a pay dialog. Data loads in a fixed chain. obtainData fetches the user
 * info, and the package list is fetched only after that request finishes, because the package step
 * reads the user field to decide whether to show the membership end time. A broadcast carrying
 * ACTION_VIP_SUCESS re-runs the package step. The receiver for it is registered only when the user
 * was logged in at startup, and onDestroy unregisters it.
 */
package com.torvevo.nmg.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.user.adapter.UserPacListAdapter;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.view.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_center)
public class UserCenterActivity extends BaseActivity {
	/**
	 * Action string that VIpBuySucReciever listens for; a broadcast carrying it reloads the
	 * package list after a purchase.
	 */
	public static final String ACTION_VIP_SUCESS = "vip_sucess";
	@ViewInject(R.id.center_title)
	private TextView center_title;
	@ViewInject(R.id.user_vip)
	private TextView user_vip;
	@ViewInject(R.id.lin_notice)
	private LinearLayout lin_notice;
	@ViewInject(R.id.notice)
	private TextView notice;
	@ViewInject(R.id.base_recycler_view)
	private RecyclerView base_recycler_view;
	@ViewInject(R.id.notice_open)
	private ImageView notice_open;
	@ViewInject(R.id.user_info_userAvatar)
	private ImageView user_photo;
	@ViewInject(R.id.vip_img)
	private ImageView vip_img;
	@ViewInject(R.id.user_name)
	private TextView user_name;
	private SharedUser sharedUser;
	private UserPacListAdapter adapter;
	private User user;
	private List<Content> pacList;
	/**
	 * Non-null only while registered, so onDestroy can tell whether there is anything to
	 * unregister.
	 */
	private VIpBuySucReciever vIpBuySucReciever;

	@Override
	protected void initView() {
		center_title.setText("会员中心");

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		base_recycler_view.setLayoutManager(layoutManager);
		base_recycler_view.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
		adapter = new UserPacListAdapter();
		adapter.setOpenClickListener(new OpenClickListener());
		base_recycler_view.setAdapter(adapter);
		user = User.getInstance();
		sharedUser = new SharedUser(context);
		// Only a logged-in user gets the receiver, so guests never get the refresh on purchase.
		if (user.isLogined()){
			vIpBuySucReciever = new VIpBuySucReciever();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_VIP_SUCESS);
			context.registerReceiver(vIpBuySucReciever, intentFilter);
		}
	}

	@Override
	protected void obtainData() {
		getUserInfo();
	}
	public class OpenClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Each row's button carries its Content as the view tag, so the pay dialog opens for
			// exactly that package.
			Content info = (Content) view.getTag();
			OpenDialog.openPayDialog(context, 0, info);
		}
	}
	@Event(R.id.notice_open)
	private void openClick(View view) {
		// Toggles the notice panel and swaps the arrow icon: it points down when collapsed and up
		// when expanded.
		if (lin_notice.getVisibility() == View.VISIBLE) {
			lin_notice.setVisibility(View.GONE);
			notice_open.setImageResource(R.mipmap.video_down_stream_down_icon);
		} else {
			lin_notice.setVisibility(View.VISIBLE);
			notice_open.setImageResource(R.mipmap.video_down_stream_up_icon);
		}
	}

	private  void getUserInfo() {
		Api.get_user_info(new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Replaces the singleton user with the parsed one, which may be null;
				// packagePay_lists checks for null before reading it.
				user = JsonParser.get_user_info(result);
				if (user !=null){
					if (user.isIfmember()){
						user_vip.setText("会员已开通");
					}else{
						  user_vip.setText("vip会员暂未开通");
					}
					user_name.setText(user.getUsername());
					GlideUtils.loaderImage(context,user.getPhotoUrl(),user_photo);
					sharedUser.writeUserInfo(user);
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Chained here rather than in onSuccess, so the package request starts only after
				// the user request completes and user has already been reassigned.
				packagePay_lists();
			}
		});
	}
	private void  packagePay_lists() {
		Api.packagePay_lists(new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try{
					JSONObject js = new JSONObject(result);
					if (user != null && user.isIfmember()){
						// For an existing member, this replaces the status text set in getUserInfo
						// with the end time from the response and says a new purchase starts after
						// it.
						user_vip.setText("您的会员"+js.getString("endTime")+"到期，新购买的会员将在此日期后生效");
					}
					pacList = new ArrayList<Content>(JsonParser.packagePay_lists(result));
					// Only the exact string "1" counts as true; any other value, such as "0",
					// gives false.
					adapter.setIfPayPackage(js.getString("ifPayPackage").equals("1"));
					adapter.setPackList(pacList);
					adapter.notifyDataSetChanged();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Event(R.id.iv_base_back)
	private void onBackIconClicked(View view) {
		finish();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (vIpBuySucReciever != null) {
			context.unregisterReceiver(vIpBuySucReciever);
			vIpBuySucReciever = null;
		}
	}

	private class VIpBuySucReciever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action is checked explicitly, so only this action triggers a reload.
			if (ACTION_VIP_SUCESS.equals(action)){
				packagePay_lists();
			}
		}
	}


	@Override
	protected void setContentLayout() {

	}

}
