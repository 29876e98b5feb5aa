/*
 * A two-step password reset. The first page takes a phone number and an SMS code, and the second
 * takes the new password twice. The get-code button requests a code and starts a countdown driven
 * by handlerTime messages with what 2; a pending message also blocks repeat requests. Which page
 * is visible decides what submit does: on the first page the code is verified and the returned
 * user name and id are stored, and on the second page the two entries are checked and sent with
 * that name and id. Failed sends and failed verification stop the countdown and reset the button
 * text.
 */
package com.torvevo.nmg.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 更改密码
 */
@ContentView(R.layout.activity_update_password)
public class UpdatePassworldActivity extends BaseActivity{

	@ViewInject(R.id.edit_passward)
	private EditText newPws;
	@ViewInject(R.id.confirm_passward)
	private EditText confirmpassworld;
	@ViewInject(R.id.edit_phone)
	private EditText etphone;
	@ViewInject(R.id.edit_code)
	private EditText etphoneCode;
	@ViewInject(R.id.tv_commit)
	private TextView tvSubmit;
	@ViewInject(R.id.btn_get_code)
	private TextView btn_get_code;
    @ViewInject(R.id.first_page)
	private LinearLayout first_page;
    @ViewInject(R.id.next_page)
    private LinearLayout next_page;
    @ViewInject(R.id.top)
    private RelativeLayout top;


	private String phoneNumber;
	private String findcode;
	private BackMessage message;
	private String uName;
	private int userId;
	private String available_password;
	private int recLen;
	/**
	 * Countdown length in seconds; recLen counts down from it one step per second.
	 */
	private int recLen_num=120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentLayout() {

	}

	@Override
	protected void initView() {
		setStatusBarForView(top);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void obtainData() {

	}

	@Event({R.id.back,R.id.close,R.id.tv_commit,R.id.btn_get_code})
	private void onClick(View v){
		switch (v.getId()){
			case R.id.back:
              finish();
				break;
			case R.id.close:
				finish();
				break;
			case R.id.btn_get_code:
				// A pending what-2 message means a countdown is running, so taps are ignored until
				// it ends or is cancelled.
				if (handlerTime.hasMessages(2)) {
					return;
				}
				phoneNumber = etphone.getEditableText().toString();
				if(TextUtils.isEmpty(phoneNumber)){
					showToast("请填写手机号码");
					etphone.setError("请填写手机号码");
					return;
				}
				if(!Utils.isAllMobileNumber(phoneNumber)){
					showToast("手机格式不正确");
					etphone.setError("手机格式不正确");
					return;
				}
				// The countdown starts before the request goes out; a failed send removes the
				// pending tick and resets the label.
				recLen = recLen_num;
				Message message = handlerTime.obtainMessage(2);
				handlerTime.sendMessageDelayed(message, 1000);

				btn_get_code.setText("(" + recLen + ")秒后重新获取");
				findCodeTask(phoneNumber);
				break;
			case R.id.tv_commit:
				// While the first page is visible the code has not been verified yet; successful
				// verification hides that page, so later taps go to the password step.
				if(first_page.getVisibility()==View.VISIBLE){
					if(checkUserPhone()){
						// checkUserPhone has just re-read phoneNumber and findcode from the
						// fields, so the current values are sent.
						verificationCode(phoneNumber,findcode);
					}
				}else{
					if(checkUserPassword()){
						change_uPassWord();
					}
				}

				break;
		}
	}

	/**
	 * Created without a looper argument, so it uses the looper of the thread building the
	 * activity, the main thread, which lets handleMessage update views.
	 */
	final Handler handlerTime = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 2:
					// Starting from 120, the first tick shows 119. The tick that brings recLen to
					// 0 restores the label and queues nothing more, which releases the get-code
					// guard.
					recLen--;
					if (recLen > 0)
					{
						btn_get_code
								.setText("(" + recLen + ")秒后重新获取");

						Message message = handlerTime.obtainMessage(2);
						handlerTime.sendMessageDelayed(message, 1000);
					}
					else
					{
						recLen =recLen_num;
						btn_get_code.setText("重新获取验证码");
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void verificationCode(String phone,String code) {
		Api.verificationCode(phone, code, new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dismissProgressDialog();
				try
				{
					if (JsonParser.isSuccess(result))
					{
						// The same response is parsed a second time to read uName and uid. Any
						// exception in this block is only printed, so the first page stays as it
						// is with no toast.
						JSONObject object=new JSONObject(result);
						uName=object.getString("uName");
						userId=object.getInt("uid");
						tvSubmit.setText("提交");
						first_page.setVisibility(View.GONE);
						next_page.setVisibility(View.VISIBLE);

					}else{
						forgetError("验证失败");
					}

				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				dismissProgressDialog();
				forgetError("验证失败");
			}
		});
	}


	/**
	 * Called on failed verification from both the success and error callbacks. It resets the
	 * countdown value, label and clickability, and removes the pending tick.
	 */
	private void forgetError(String string){
		showToast(string);
		recLen = recLen_num;
		btn_get_code.setText("获取验证码");
		btn_get_code.setClickable(true);
		// stop the running countdown
		handlerTime.removeMessages(2);
	}

	private static final int MessageID = 1;
	private void findCodeTask(String phoneNumber){
		Api.get_MessageCode(phoneNumber, MessageID, 0, new CallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dismissProgressDialog();
				message=JsonParser.getMessageState(result);
				if(message==null){
					showToast("发送失败");
					recLen = recLen_num;
					btn_get_code.setText("重新获取验证码");
					handlerTime.removeMessages(2);
				}else if("000".equals(message.getCode())){
					showToast("发送成功！");
				}else {
					showToast("" + message.getMessage());
					recLen = recLen_num;
					btn_get_code.setText("重新获取验证码");
					handlerTime.removeMessages(2);
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				dismissProgressDialog();
				showToast("发送失败");
				recLen = recLen_num;
				btn_get_code.setText("重新获取验证码");
				handlerTime.removeMessages(2);
			}
		});

	}

	private boolean checkUserPhone(){
		findcode=etphoneCode.getEditableText().toString();
		phoneNumber=etphone.getEditableText().toString();
		if(TextUtils.isEmpty(phoneNumber)){
			showToast("请填写手机号码");
			return false;
		}else if(TextUtils.isEmpty(findcode)){
			showToast("请填写验证码");
			return false;
		}else {
			return true;
		}
	}

	/**
	 * 检测用户密码
	 */
	private boolean checkUserPassword(){
		String newPW=newPws.getEditableText().toString();
		String copyPW=confirmpassworld.getEditableText().toString();
		if(TextUtils.isEmpty(newPW)){
			showToast("请输入新密码");
			return false;
		}else if(TextUtils.isEmpty(copyPW)){
			showToast("请确认新密码");
			return false;
		}else if(!newPW.equals(copyPW)){
			showToast("两次输入的新密码不一致");
			return false;
		}else {
			// Stored for change_uPassWord, which runs right after this returns true.
			available_password=newPW;
			return true;
		}
	}

	private void change_uPassWord(){
		// userId and uName hold what the verification response supplied; submit only reaches here
		// once the second page has been shown.
		Api.change_uPassWord(userId,uName,available_password,new CallBack<String>(){

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dismissProgressDialog();
				message=JsonParser.getMessageState(result);
				showToast(message==null?"修改失败":message.getMessage());
				// A toast appears in every case, but only a success response closes the screen.
				if(JsonParser.isSuccess(result)){
					finish();
				}

			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				dismissProgressDialog();
				showToast("修改失败");
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the handler stops updating this activity's views after it is
		// destroyed.
		handlerTime.removeMessages(2);
	}
}
