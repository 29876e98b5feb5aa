/*
 * Shows and edits the signed-in user's profile. Each resume fetches the profile from the server,
 * fills the nickname, phone, gender, birthday, area and intro views, and writes the result back to
 * the local cache through SharedUser. When a phone is bound, the linked platforms are loaded to
 * toggle their icons. The complete button collects the edited fields, posts them and then
 * refetches. An avatar change runs picker, system crop, JPEG re-encode to a fixed file and upload,
 * chained through onActivityResult by request code; phone binding is a chain of nested dialogs
 * that ends in boundMobilephone.
 */
package com.torvevo.nmg.ui.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.JsonBean;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.ThirdPlatform;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.JSONArray;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.nmg.utils.permission.PermissionCallBack;
import com.torvevo.nmg.utils.permission.PermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_userinfo)
public class UserInfoActivity extends BaseActivity {

	/**
	 * Request code for the photo picker; onActivityResult routes on it, so it must differ from
	 * CUT_PHOTO.
	 */
	public static final int REQUEST_CODE = 1;
	/**
	 * Request code for the system crop screen; onActivityResult reads the cropped file only for
	 * this code.
	 */
	private static final int CUT_PHOTO = 4;

	@ViewInject(R.id.center_title)
	private TextView userHeaderText; // headView的标题
	@ViewInject(R.id.user_info_userAvatar)
	private ImageView user_info_userAvatar; // 用户头像


	@ViewInject(R.id.userinfo_phone)
	private EditText phoneView;

	@ViewInject(R.id.male_Text)
	private TextView male_Text; // 男
	@ViewInject(R.id.female_Text)
	private TextView female_Text; // 女
	@ViewInject(R.id.unknowGender_Text)
	private TextView unknowGender_Text; // 未知
	@ViewInject(R.id.changeUserNick_Edit)
	private EditText changeUserNick_Edit; // 用户昵称
	@ViewInject(R.id.changeUserBirth_Edit)
	private TextView changeUserBirth_Edit; // 用户生日
	@ViewInject(R.id.changeUserAddress_Edit)
	private TextView changeUserAddress_Edit; // 用户地址
	@ViewInject(R.id.changeUserInfo_Edit)
	private EditText changeUserInfo_Edit; // 用户简介
	@ViewInject(R.id.complete)
	private TextView complete;// 完成

	/**
	 * Profile on screen: first read from the local cache in initView, then replaced by each
	 * successful parse in get_user_info, and read by initlocalinfo, onBindphoneClick and
	 * uploadUserPhoto.
	 */
	private User user;
	/**
	 * Both this File and the path string below name the JPEG written by createFiles;
	 * uploadUserPhoto builds its File from the string, which stays empty until a crop has been
	 * saved.
	 */
	private File userAvatarFileUrl = null; // 用户头像local地址
	private String userAvatarPath = ""; // 用户头像local地址
	boolean isModefyUserPhoto; // 判断是否修改用户头像
	/**
	 * File URI the crop screen writes into; set in startPhotoZoom and read back in
	 * setAvatarToView, so a crop result is only readable after startPhotoZoom has run in this
	 * activity instance.
	 */
	private Uri uritempFile; // 裁剪临时Uri

	/**
	 * Values sent by editPrivateInfo. nick is null when unchanged; gender holds "1", "2" or "3"
	 * from the gender buttons, or whatever the server last returned.
	 */
	private String nick;// 昵称
	private String birthday;// 生日
	private String area;// 地址
	private String info;// 简介
	private String gender;

	private TimePickerView pvTime;

	private SharedUser sharedUser;

	/**
	 * Linked platforms from the last my_binding_lists response; null until that call succeeds.
	 */
	private List<ThirdPlatform> list;//我绑定的

	@ViewInject(R.id.user_icon_weixin)
	private ImageView iconWeixin;
	@ViewInject(R.id.user_icon_qq)
	private ImageView iconQQ;
	@ViewInject(R.id.user_icon_weibo)
	private ImageView iconWeibo;

	@ViewInject(R.id.bind_third_platform_layout)
	private LinearLayout bind_ThirdLayout;

	@Override
	protected void setContentLayout() {

	}

	@Override
	protected void initView() {
		userHeaderText.setText("我的资料");
		sharedUser = new SharedUser(context);
		// The cached profile is loaded here so that user is set before the fetch in onResume
		// returns.
		user = sharedUser.readUserInfo();
		complete.setVisibility(View.VISIBLE);

		initTimePicker();
		// Fills the three area lists that showPickerView reads, so it must run before the address
		// row can be tapped.
		initJsonData();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so coming back from the binding screen or the crop screen
		// refreshes the fields and the binding icons.
		get_user_info();
	}

	@Override
	protected void obtainData() {



	}

	/**
	 * Fetches the profile and, when parsing yields a user, fills every field view, repaints the
	 * gender buttons, shows or hides the binding row and caches the user. A null parse leaves both
	 * the screen and the cache untouched.
	 */
	private void get_user_info() {
		Api.get_user_info(new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				User parsed = JsonParser.get_user_info(result);
				if(parsed==null){
					return;
				}
				user = parsed;
				GlideUtils.loaderImage(context, user.getPhotoUrl(), user_info_userAvatar);
				changeUserNick_Edit.setText(user.getNick());
				// The gender field is overwritten here, so a gender tap that was not yet saved
				// with complete is replaced on the next refresh.
				gender = user.getGender();
				phoneView.setText(user.getPhone());
				setUserGenderUi(gender);
				changeUserBirth_Edit.setText(user.getBirthday());
				changeUserInfo_Edit.setText(user.getIntro());
				changeUserAddress_Edit.setText(user.getCity());

				// Binding icons are fetched only when a phone is bound; otherwise the whole
				// binding row is hidden.
				if(user.isBindPhone() == true){
					bind_ThirdLayout.setVisibility(View.VISIBLE);
					my_binding_lists();
				}
				else{
					bind_ThirdLayout.setVisibility(View.GONE);
				}

				sharedUser.writeUserInfo(user);  // 用户信息更新后写入本地
			}
		});
	}

	/**
	 * 
	 * 配置界面显示性别的切换
	 * 
	 */
	public void setUserGenderUi(String gender) {
		// Highlights exactly one of the three buttons: the chosen one gets the blue background and
		// white text, the other two the reverse. "1" marks male_Text, "2" female_Text, and any
		// other value, including null or "3", marks unknowGender_Text.
		int backgroundColor = getResources().getColor(R.color.icon_type_blue);
		if ("1".equals(gender)) {
			male_Text.setBackgroundColor(backgroundColor);
			male_Text.setTextColor(getResources().getColor(R.color.white));
			female_Text.setBackgroundColor(getResources().getColor(R.color.white));
			female_Text.setTextColor(backgroundColor);
			unknowGender_Text.setBackgroundColor(getResources().getColor(R.color.white));
			unknowGender_Text.setTextColor(backgroundColor);
		} else if ("2".equals(gender)) {
			male_Text.setBackgroundColor(getResources().getColor(R.color.white));
			male_Text.setTextColor(backgroundColor);
			female_Text.setBackgroundColor(backgroundColor);
			female_Text.setTextColor(getResources().getColor(R.color.white));
			unknowGender_Text.setBackgroundColor(getResources().getColor(R.color.white));
			unknowGender_Text.setTextColor(backgroundColor);
		} else {
			male_Text.setBackgroundColor(getResources().getColor(R.color.white));
			male_Text.setTextColor(backgroundColor);
			female_Text.setBackgroundColor(getResources().getColor(R.color.white));
			female_Text.setTextColor(backgroundColor);
			unknowGender_Text.setBackgroundColor(backgroundColor);
			unknowGender_Text.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/****
	 * 修改用户资料点击男、女、保密
	 * 方法
	 *
	 * @param view
	 */
	@Event(value = { R.id.male_Text, R.id.female_Text, R.id.unknowGender_Text })
	private void onChangeGenderClick(View view) {
		// Maps each button to the code kept in gender; the value reaches the server only when
		// complete is tapped. Example: tapping female_Text sets "2", and setUserGenderUi("2")
		// highlights that button.
		switch (view.getId()) {
			case R.id.male_Text:
				gender = "1";
				break;
			case R.id.female_Text:
				gender = "2";
				break;
			case R.id.unknowGender_Text:
				gender = "3";
				break;
			default:
				break;
		}
		setUserGenderUi(gender);
	}
	
	private void my_binding_lists() {

		// The request uses the id from User.getInstance(), not from the user field loaded in
		// get_user_info.
		Api.my_binding_lists(User.getInstance().getUserId(), new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				list = JsonParser.my_binding_lists(result);


				// Each entry sets the icon of its own platform: type 1 shows it and any other type
				// hides it. Entries with no platform are skipped, and icons for platforms absent
				// from the list keep their current visibility.
				if(list != null && list.size()> 0) {
					for (int i = 0; i < list.size(); i++) {
						ThirdPlatform third = list.get(i);
						if(third == null || third.getPlatformType() == null){
							continue;
						}
						int type =third.getType();

						switch (third.getPlatformType()) {
							case WeiXin:
								if(type == 1){
									iconWeixin.setVisibility(View.VISIBLE);
								}
								else{
									iconWeixin.setVisibility(View.GONE);
								}
								break;
							case QQ:
								if(type == 1){
									iconQQ.setVisibility(View.VISIBLE);
								}
								else{
									iconQQ.setVisibility(View.GONE);
								}
								break;
							case Weibo:
								if(type == 1){
									iconWeibo.setVisibility(View.VISIBLE);
								}
								else{
									iconWeibo.setVisibility(View.GONE);
								}
								break;
							default:
								break;
						}
					}
				}
			}
		});
	}



	/**
	 * 
	 * 监听返回键
	 * 
	 * @param view
	 */
	@Event(value = { R.id.iv_base_back, R.id.complete })
	private void onBackIconClicked(View view) {
		if (view.getId() == R.id.iv_base_back) {
			finish();
		} else if (view.getId() == R.id.complete) {
			// The progress dialog is closed by the success or error callback in editPrivateInfo.
			showProgressDialog("正在修改，请稍候...");
			// initlocalinfo must run first, because editPrivateInfo sends the fields it fills.
			initlocalinfo();// 本地信息进行判断
			editPrivateInfo();
		}
	}

	/**
	 * 
	 * 初始化本地信息
	 * 
	 */
	private void initlocalinfo() {
		// Reads from user, so user must be set. Example: if the cached nick is "abc" and the box
		// still reads "abc", nick becomes null; birthday, area and info are always sent as read,
		// even when unchanged or empty.
		String oldNick = user.getNick();
		nick = changeUserNick_Edit.getText().toString();
		if(nick.equals(oldNick)) {//如果新旧相同，不修改
			nick = null;
		}

		birthday = changeUserBirth_Edit.getText().toString();
		area = changeUserAddress_Edit.getText().toString();
		info = changeUserInfo_Edit.getText().toString();
	}

	/**
	 * 
	 * 用户头像修改点击方法
	 * 
	 * @param view
	 */
	@Event(value = { R.id.changeUserAvatar, R.id.changeUserBirth, R.id.changeUserAddress, R.id.bind_third_platform_layout })
	private void btnClick(View view) {
		switch (view.getId()) {
			case R.id.changeUserAvatar:
				// The picker and its camera option need storage and camera access; chooseImg is
				// reached only through onGranted, and denials only show a toast naming the
				// permission.
				PermissionManager.getInstance().requestEachCombined(this, new PermissionCallBack() {
					@Override
					public void onGranted(String permission) {
						chooseImg();
					}

					@Override
					public void onDenied(String permission) {
						Toast.makeText(context, "请授权该应用 " + permission + " 权限!", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onDeniedWithNeverAsk(String permission) {
						Toast.makeText(context, "请去手机设置授权该应用 " + permission + " 权限!", Toast.LENGTH_SHORT).show();
					}

				}, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

				break;
			case R.id.changeUserBirth:
				pvTime.show();
				break;
			case R.id.changeUserAddress:
				showPickerView();
				break;
			case R.id.bind_third_platform_layout:
				// Opens the binding screen; onResume refetches the icons when the user returns.
				startActivity(new Intent(this,ThirdPlatformBindActivity.class));

			default:
				break;
		}
	}

	// 绑定手机号
	@Event(value = R.id.bind_phone_layout)
	private void onBindphoneClick(View view){
		// Uses the user field, so the answer reflects the last fetch or the cached profile.
		boolean isBindPhone = user.isBindPhone();
		if (isBindPhone == true) {
			showToast("手机号已绑定");
		}
		else {
			new BindPhoneDialog(this).show();
		}
	}


	//手机号已经注册了,提醒用户注意，点击下一步
	class BindPhoneExitDialog extends Dialog {

		/**
		 * Number the user typed in BindPhoneDialog; it must be set before show so that Next can
		 * hand it to the code dialog.
		 */
		private String phone;

		public void setPhone(String phone) {
			this.phone = phone;
		}

		BindPhoneExitDialog(Context context) {
			super(context, R.style.CommonDialog);
			// Outside taps don't close the dialog, so the flow ends only through its buttons.
			setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			View contentView = View.inflate(context, R.layout.dialog_user_phone_exist, null);
			setContentView(contentView);
			// Injection binds the @Event handlers below to views in this layout; without it
			// neither button responds.
			x.view().inject(this, contentView);
		}

		@Event(value = R.id.btn_cancel)
		private void onClickCancel(View view) {
			dismiss();
		}

		// 下一步按钮（dialog_user_phone_exist 布局中）
		@Event(R.id.btn_next)
		private void onClickNext(View view) {
			// Passes exist=true, so the code dialog labels its button as a confirm and binds right
			// away without asking for a password.
			dismiss();

			BindPhoneInputAuthCodeDialog dialog = new BindPhoneInputAuthCodeDialog(UserInfoActivity.this);
			dialog.setPhone(phone);
			dialog.setExist(true);
			dialog.show();
		}
	}

	class BindPhoneSetPwdDialog extends Dialog {

		/**
		 * Last step for a new number: collects the password twice and hands it, with the phone and
		 * code carried from the earlier dialogs, to boundMobilephone.
		 */
		@ViewInject(R.id.edit_pwd)
		private EditText editPwd;
		@ViewInject(R.id.edit_pwd2)
		private EditText editPwd2;

		private String phone;
		private boolean exist;

		private String authCode;

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setExist(boolean exist) {
			this.exist = exist;
		}

		public void setAuthCode(String authCode) {
			this.authCode = authCode;
		}

		BindPhoneSetPwdDialog(Context context) {
			super(context, R.style.InputDialog);
			setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			View contentView = View.inflate(context, R.layout.dialog_user_bind_phone_set_pwd, null);
			setContentView(contentView);
			x.view().inject(this, contentView);
		}

		@Event(value = R.id.btn_bind)
		private void onClickBind(View view) {
			String pwd = editPwd.getText().toString();
			String pwd2 = editPwd2.getText().toString();
			// Checks run in order and stop at the first failure: empty first box, empty second
			// box, then mismatch. Example: "a1" and "a2" pass both empty checks, fail the match
			// and leave the dialog open.
			if (TextUtils.isEmpty(pwd)) {
				ToastUtils.showToast("请输入密码");
				return;
			}
			if (TextUtils.isEmpty(pwd2)) {
				ToastUtils.showToast("请再次输入密码");
				return;
			}

			if (!pwd.equals(pwd2)) {
				ToastUtils.showToast("两次输入密码不一致");
				return;
			}
			dismiss();
			boundMobilephone(phone, exist, authCode, pwd);
		}
	}


	//输入验证码dialog
	class BindPhoneInputAuthCodeDialog extends Dialog {

		/**
		 * Seconds the send button counts down from after a code is sent.
		 */
		private static final int DEFAULT_WAIT_TIME = 60;

		@ViewInject(R.id.btn_send_auth_code)
		private TextView btnSendAuthCode;
		@ViewInject(R.id.edit_auth_code)
		private EditText editAuthCode;
		@ViewInject(R.id.btn_next)
		private TextView btnNext;

		private String phone;
		private boolean exist; //true:绑定已有手机号的第三方,false:绑定新的手机号

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setExist(boolean exist) {
			this.exist = exist;
		}

		BindPhoneInputAuthCodeDialog(Context context) {
			super(context, R.style.InputDialog);
			setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			View contentView = View.inflate(context, R.layout.dialog_user_bind_phone_input_authcode, null);
			setContentView(contentView);
			x.view().inject(this, contentView);
			// exist is read here, so setExist must be called before show, which triggers onCreate.
			if (exist) {
				btnNext.setText("确认绑定");
			} else {
				btnNext.setText("下一步");
			}
		}

		@Event(value = R.id.btn_send_auth_code)
		private void onClickSendAuthCode(View view) {
			// Ignores taps while the countdown keeps the button disabled.
			if (!btnSendAuthCode.isEnabled()) {
				return;
			}

			showProgressDialog("正在发送验证码...");

			// On success the countdown starts; a failure response shows the server message, and a
			// network error re-enables the button.
			Api.get_MessageCode(phone, 2, 1, new CallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						if (JsonParser.isSuccess(result)) {
							showToast("短信验证码已发送至:" + phone);
							startTiming(DEFAULT_WAIT_TIME, 0);
						} else {
							showToast(JsonParser.getMessageState(result).getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinished() {
					super.onFinished();
					dismissProgressDialog();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					if (btnSendAuthCode != null) {
						btnSendAuthCode.setEnabled(true);
					}
				}
			});
		}


		//开始
		private void startTiming(int second, int delay) {
			// Each tick is a message carrying the remaining seconds and the button; a delay of 0
			// starts at once, and later ticks are scheduled one second apart.
			Message message = handler.obtainMessage(WHAT_REFRESH_TIME);
			message.arg1 = second;
			message.obj = btnSendAuthCode;
			handler.sendMessageDelayed(message, delay);
		}

		private static final int WHAT_REFRESH_TIME = 1;

		private Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == WHAT_REFRESH_TIME) {
					// Trace from 60: the first message shows (59s) and disables the button, each
					// later message one second on decrements the count, and the message carrying 1
					// yields 0, which restores the label and enables the button about 58 seconds
					// after sending.
					int second = msg.arg1 - 1;
					TextView txtView = (TextView) msg.obj;
					if (second == 0) { //彻底结束
						txtView.setText("获取验证码");
						txtView.setEnabled(true);
					} else {
						txtView.setText(String.format("(%ds)", second));
						txtView.setEnabled(false);
						startTiming(second, 1000);
					}
				}
				// Returning false passes the message on to the Handler's own handleMessage, which
				// adds nothing for a plain Handler.
				return false;
			}
		});



		@Event(value = R.id.btn_next)
		private void onClickNext(View view) {
			String authCode = editAuthCode.getText().toString();
			if (TextUtils.isEmpty(authCode)) {
				ToastUtils.showToast("请输入短信验证码");
				return;
			}

			dismiss();
			// With exist the code goes straight to boundMobilephone with no password; otherwise
			// the password dialog carries phone, code and exist onward.
			if (exist) {
				boundMobilephone(phone, exist, authCode, null);
			} else {
				BindPhoneSetPwdDialog dialog = new BindPhoneSetPwdDialog(UserInfoActivity.this);
				dialog.setPhone(phone);
				dialog.setAuthCode(authCode);
				dialog.setExist(exist);
				dialog.show();
			}
		}
	}





	//绑定手机dialog  设置手机号
	class BindPhoneDialog extends Dialog {

		@ViewInject(R.id.edit_phone)
		private EditText editPhone;

		BindPhoneDialog(Context context) {
			super(context, R.style.InputDialog);
			setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			View contentView = View.inflate(context, R.layout.dialog_user_bind_phone, null);
			setContentView(contentView);
			x.view().inject(this, contentView);
		}

		@Event(value = R.id.btn_next)
		private void onClickNext(View view) {
			// Only emptiness is checked here; the server call decides whether the number is
			// already registered.
			String phone = editPhone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showToast("请输入手机号");
				return;
			}

			showProgressDialog("请稍候...");

			Api.issetphoneNumber(phone, new CallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
						// A success response opens the code dialog for a new number; any other
						// response is treated as an existing number and opens the notice dialog.
						if (JsonParser.isSuccess(result)) {
							BindPhoneInputAuthCodeDialog dialog = new BindPhoneInputAuthCodeDialog(UserInfoActivity.this);
							dialog.setPhone(phone);
							dialog.setExist(false);
							dialog.show();
						} else {
							BindPhoneExitDialog dialog = new BindPhoneExitDialog(UserInfoActivity.this);
							dialog.setPhone(phone);
							dialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinished() {
					super.onFinished();
					dismissProgressDialog();
					// This dialog closes once the request ends, whether or not the next dialog was
					// opened.
					dismiss();
				}
			});
		}
	}

	/**
	 * Binding requires the singleton user to be a third-party login; its openid and platform type
	 * identify the account, and exist is sent as 1 or 0.
	 */
	public void boundMobilephone(final String phone, boolean exist, String authCode, String newPass) {
		User user = User.getInstance();
		if (!user.isThirdPartyUser()) {
			ToastUtils.showToast("当前没有绑定第三方账户");
			return;
		}
		String openid = user.getOpenid();
		int type = user.getPlatform_type();

		showProgressDialog("正在绑定,请稍候...");

		Api.bindingPhoneNumber(phone,authCode,exist?1:0,openid,type,new CallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JsonParser.bindingPhoneNumber(result);
				ToastUtils.showToast(JsonParser.getMessageState(result).getMessage());
			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
				super.onFinished();
			}
		});
	}


	/**
	 * 
	 * 打开相册选择图片
	 * 
	 */
	private void chooseImg() {
		// At most one photo, with a camera option; the picker returns paths under SELECTED_PHOTOS,
		// which onActivityResult reads.
		PhotoPickerIntent intent = new PhotoPickerIntent(this);
		intent.setPhotoCount(1); // 最多选择
		intent.setShowCamera(true); // 是否显示拍照
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick or crop does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
				ArrayList<String> paths = null;
				if (intent != null)
					paths = intent.getStringArrayListExtra("SELECTED_PHOTOS");

				if (paths != null) {
					for (String path : paths) {
						System.out.println(".....photo:"+path);
					}

					// Only the first path is used, and chooseImg caps the selection at one.
					String filePath = paths.get(0);
					File file = new File(filePath);
					Uri uri =null;
					// From Android 7 a file URI may not be handed to another app, so a
					// FileProvider content URI is used for the crop app.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {    //判断版本大于等于7.0
						// 参数1:上下文,参数2:和清单文件中对应的值,参数3:共享的文件
						uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() +  ".fileProvider", file);
					} else {
						uri = Uri.fromFile(file);
					}

					startPhotoZoom(uri);
				}
				break;
			// 调用系统裁剪返回
			case CUT_PHOTO:
				if (intent != null) {
					setAvatarToView(intent);
				}
				break;
			}
		}
	}

	/**
	 * 
	 * 打开裁剪图片界面
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square 300 by 300 JPEG written to small.jpg in
		// external storage instead of returned in the Intent; the read and write grants let it
		// open the content URI.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputY", 300);
		// Kept in the field because the crop result is read from this URI, not from the returned
		// Intent.
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra("output", uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, CUT_PHOTO);
	}

	private void setAvatarToView(Intent picdata) {
		if (picdata != null) {
			try {
				// The Intent is only a signal; the image is read from uritempFile. Decoding and
				// compressing at quality 100 turns what the crop wrote into JPEG bytes, which
				// createFiles saves before the upload. Any failure, including a missing file or a
				// failed save, is printed and skips the upload.
				InputStream in = getContentResolver().openInputStream(uritempFile);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				createFiles(baos.toByteArray());
				uploadUserPhoto();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void uploadUserPhoto() {
		// The progress dialog shown here is closed in onFinished after either success or error.
		showProgressDialog("正在修改,请稍候...");
		isModefyUserPhoto = true;

		// 上传图片接口
		Api.upload_photo(1, 0, new File(userAvatarPath), new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					if (JsonParser.isSuccess(result)) {
						// The new URL is read from the user_photo key, stored on the user, cached
						// and shown, so the avatar updates without waiting for the next refresh.
						JSONObject jsonObject = new JSONObject(result);
						String url = jsonObject.getString("user_photo");
						user.setPhotoUrl(url);
						sharedUser.writeUserInfo(user);
						GlideUtils.loaderImage(context, user.getPhotoUrl(), user_info_userAvatar);
					} else {
						showToast(JsonParser.getMessageState(result).getMessage());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				super.onError(throwable, isOnCallback);
				showToast("头像修改失败");
			}

			@Override
			public void onFinished() {
				super.onFinished();
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 
	 * 创建路径
	 * 
	 */
	private void createDirGx() {
		// Directory for the saved avatar; mkdirs also creates any missing parents.
		File dir = new File("/sdcard//NeiMengGu/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 
	 * 创建图片
	 * 
	 * @param bytes
	 */
	private void createFiles(byte[] bytes) {
		createDirGx();
		// Always the same path, so each new avatar overwrites the last; both fields are set before
		// writing so uploadUserPhoto finds the file.
		userAvatarFileUrl = new File("/sdcard//NeiMengGu//userphoto.jpg");
		userAvatarPath = "/sdcard//NeiMengGu//userphoto.jpg";

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(userAvatarFileUrl);
			fos.write(bytes);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 
	 * 修改个人资料
	 * 
	 */
	private void editPrivateInfo() {
		// Sends the fields prepared by initlocalinfo, where a null nick means unchanged. Success
		// shows the server message and refetches through initFocuseableFalse; an error only closes
		// the progress dialog and shows a toast.
		Api.change_user_info(nick,gender,birthday,area,info, new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dismissProgressDialog();
				showToast(JsonParser.getMessageState(result).getMessage());
				initFocuseableFalse();
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				super.onError(throwable, isOnCallback);
				dismissProgressDialog();
				showToast("修改失败");
			}
		});
	}

	/**
	 * 
	 * 设置控件失去焦点
	 * 
	 */
	private void initFocuseableFalse() {
		changeUserNick_Edit.setFocusable(false);
		
		get_user_info(); // 信息更新后重新请求
	}

	private void initTimePicker() {// 生日日期选择
		// Birthday picker showing year, month and day only; the chosen date goes into the birthday
		// view and reaches the server only on complete.
		pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {// 选中事件回调
				changeUserBirth_Edit.setText(getTime(date));
			}
		}).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
			@Override
			public void onTimeSelectChanged(Date date) {
			}
		}).setType(new boolean[] { true, true, true, false, false, false }).build();
	}

	private String getTime(Date date) {// 使用的年月日格式
		// Month and day are zero-padded to two digits, giving a string such as "yyyy-MM-dd" that
		// initlocalinfo later sends as is.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

//--------------------------------------------------地址选择器--------------------------------------------------//

	private ArrayList<JsonBean> options1Items = new ArrayList<>();
	/**
	 * Three parallel levels: options2Items[i] holds the city names of province i and
	 * options3Items[i][c] the areas of city c in that province, so the picker's indexes line up
	 * across all three.
	 */
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


	private void showPickerView() {// 弹出选择器

		Log.e("UserInfoActivity","执行了...");

		OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				String tx = options1Items.get(options1).getPickerViewText()
						+ options2Items.get(options1).get(option2)
						+ options3Items.get(options1).get(option2).get(options3);
				// tx joins province, city and area names with no separator; indexes 0, 1, 2 read
				// options1Items[0], options2Items[0][1] and options3Items[0][1][2].
				changeUserAddress_Edit.setText(tx);
			}
		}).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
		
		// setPicker needs the outer sizes of the three lists to match, which initJsonData keeps by
		// adding one entry per province and one per city.
		pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
		pvOptions.show();
	}
	

	private void initJsonData() {//解析数据
		
		/**
		 * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
		 * 关键逻辑在于循环体
		 *
		 * */
		String JsonData = Utils.getJson(this,"province.json");//获取assets目录下的json文件数据
		
		// Malformed JSON leaves an empty or partial list, so the picker offers fewer or no
		// options.
		ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
		
		/**
		 * 添加省份数据
		 * 
		 * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
		 * PickerView会通过getPickerViewText方法获取字符串显示出来。
		 */
		options1Items = jsonBean;

		// options2Items and options3Items are appended to while options1Items is replaced, so this
		// must run only once per activity.
		for (int i=0;i<jsonBean.size();i++){//遍历省份
			ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
			ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

			for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
				String CityName = jsonBean.get(i).getCityList().get(c).getName();
				CityList.add(CityName);//添加城市
				ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

				//如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
				if (jsonBean.get(i).getCityList().get(c).getArea() == null||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
					// A city without areas therefore has one empty option, and choosing it adds
					// nothing to the address text.
					City_AreaList.add("");
				}else {

					for (int d=0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
						String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

						City_AreaList.add(AreaName);//添加该城市所有地区数据
					}
				}
				Province_AreaList.add(City_AreaList);//添加该省所有地区数据
			}

			/**
			 * 添加城市数据
			 */
			options2Items.add(CityList);

			/**
			 * 添加地区数据
			 */
			options3Items.add(Province_AreaList);
		}


	}



	/**
	 * Converts each element of a JSON array to a JsonBean with Gson; any exception stops the loop
	 * and returns the beans parsed so far, and an unparseable string gives an empty list.
	 */
	public ArrayList<JsonBean> parseData(String result) {//Gson 解析
		ArrayList<JsonBean> detail = new ArrayList<>();
		try {
			JSONArray data = new JSONArray(result);
			Gson gson = new Gson();
			for (int i = 0; i < data.length(); i++) {
				JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
				detail.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

	
	
}
