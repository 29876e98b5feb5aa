/*
 * Shows a share panel that sends the Shareable from the intent to WeChat chat, WeChat Moments, QQ
 * or Weibo. init reads the Shareable, hands this activity to WXEntryActivity, creates the QQ and
 * Weibo SDK objects and wires every button to onClick. The WeChat and Weibo paths first load the
 * share image with imageLoader and build their message in the load callback; a failed load falls
 * back to no thumbnail or to the app logo. QQ results return through onActivityResult and Weibo
 * results through onNewIntent. Success goes through myHandler, which shows a toast and calls
 * Api.set_total via setShareCount.
 */
package com.torvevo.nmg.ui.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.Shareable;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ShareActivity extends Activity implements View.OnClickListener, ImageLoaderInterface, WbShareCallback {

	/**
	 * These are the message codes posted to myHandler by the QQ listener and by the Weibo success
	 * callback.
	 */
	private static final int SHARE_RESULT_SUCESS = 1;
	private static final int SHARE_RESULT_FAILED = 2;
	private ImageView share_weixin;
	private ImageView share_weixinpy;
	private ImageView share_sinaweibo;
	private ImageView share_qq;
	private Button cancel;
	/**
	 * These fields are static and reassigned in init, so they hold the most recently created
	 * ShareActivity and its resources. The WeChat helper, the QQ bundle and the handler toasts
	 * read them.
	 */
	private static Context context;
	private static Resources resource;
	private Activity activity;
	private Shareable shareable;

	private Tencent mTencent;

	private WbShareHandler shareHandler;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		init();
	}

	private void init() {
		activity = this;
		context = this;
		// This is null when the extra is missing; each share method then returns early, and only
		// the cancel button does anything.
		shareable = (Shareable) getIntent().getSerializableExtra("shareable");
		WXEntryActivity.setShareActivity(this);
		resource = context.getResources();
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		share_weixin = (ImageView) findViewById(R.id.share_weixin);
		share_weixinpy = (ImageView) findViewById(R.id.share_weixinpy);
		share_sinaweibo = (ImageView) findViewById(R.id.share_sinaweibo);
		share_qq = (ImageView) findViewById(R.id.share_qq);
		cancel = (Button) findViewById(R.id.close_dialog);

		share_weixin.setOnClickListener(this);
		share_weixinpy.setOnClickListener(this);
		share_sinaweibo.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// 初始化分享实例
		shareHandler = new WbShareHandler(this);
		shareHandler.registerApp();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (shareHandler != null)
			shareHandler.doResultIntent(intent, this);
	}

	@Override
	public void onClick(View v) {
		// The WeChat and QQ entries finish the panel right after starting the share. Weibo leaves
		// it open because its result comes back through onNewIntent, and the onWbShare callbacks
		// finish it.
		switch (v.getId()) {
		case R.id.share_weixin:
			onShareToWeiXin();
			finish();
			break;

		case R.id.share_weixinpy:
			onShareToPengyouquan();
			finish();
			break;
		case R.id.share_qq:
			onShareToQQ();
			finish();
			break;

		case R.id.share_sinaweibo:
			onShareToSinaWeibo();
			break;
		case R.id.close_dialog:
			finish();
			break;
		}
	}

	/**
	 * The image load is asynchronous, so this returns before anything is shared. The callback
	 * later builds the chat message with the loaded bitmap, or with no thumbnail if loading fails.
	 */
	public void onShareToWeiXin() {
		if (shareable == null){
			return;
		} else {
			ToastUtils.showToast(resource.getString(R.string.loading));
		}
		imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener() {
			public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {

				super.onLoadingComplete(imageUri, view, loadedImage);
				WeChatUtil wechat = new WeChatUtil(context);
				wechat.setSummary(shareable.getSubtitle());
				wechat.shareToWXSceneSession(shareable.getShareTitle(), shareable.getShareUrl(), loadedImage);
			};

			@Override
			public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				WeChatUtil wechat = new WeChatUtil(context);
				wechat.setSummary(shareable.getSubtitle());
				wechat.shareToWXSceneSession(shareable.getShareTitle(), shareable.getShareUrl(), null);
			}
		});
	}

	/**
	 * This follows the same flow as onShareToWeiXin but targets the Moments timeline scene.
	 */
	public void onShareToPengyouquan() {
		if (shareable == null) {
			return;
		} else {
			ToastUtils.showToast(resource.getString(R.string.loading));
		}
		imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener() {
			public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				WeChatUtil wechat = new WeChatUtil(context);
				wechat.setSummary(shareable.getSubtitle());
				wechat.shareToWXSceneTimeline(shareable.getShareTitle(), shareable.getShareUrl(), loadedImage);
			};

			@Override
			public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				WeChatUtil wechat = new WeChatUtil(context);
				wechat.setSummary(shareable.getSubtitle());
				wechat.shareToWXSceneTimeline(shareable.getShareTitle(), shareable.getShareUrl(), null);
			}
		});
	}

	private void onShareToQQ() {
		if (shareable == null){
			return;
		}
		// Unlike the WeChat and Weibo paths, QQ receives the image as a URL in the bundle rather
		// than as a loaded bitmap.
		Bundle bundle = getShareBundle();
		mTencent.shareToQQ(activity, bundle , new BaseUiListener());
	}

	private Bundle getShareBundle(){		
		Bundle bundle = new Bundle();
		bundle.putString("title", shareable.getShareTitle());
		bundle.putString("imageUrl", shareable.getShareImg());
		bundle.putString("targetUrl", shareable.getShareUrl());
		bundle.putString("summary", shareable.getSubtitle());
		bundle.putString("appName", context.getString(R.string.app_name));
		return bundle;
	}

	/**
	 * Turns the QQ SDK outcome into myHandler messages. onCancel does nothing, so a cancelled
	 * share shows no toast and updates no count.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// The response must be a JSONObject for this cast; doComplete ignores its values and
			// only posts the success code.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			Message msg = new Message();
			msg.what = SHARE_RESULT_SUCESS;
			myHandler.sendMessage(msg);
		}

		@Override
		public void onError(UiError e) {
			// The error toast is wrapped in a try so that a failure while showing it still lets
			// the failure code be posted.
			try {
				ToastUtils.showToast(e.errorMessage);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Message msg = new Message();
			msg.what = SHARE_RESULT_FAILED;
			myHandler.sendMessage(msg);
		}

		@Override
		public void onCancel() {

		}
	}

	/**
	 * This handler is created while the activity is constructed, so SDK callbacks are handled on
	 * that thread's looper. Success shows a toast and calls setShareCount; failure only shows a
	 * toast.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_RESULT_SUCESS:
				ToastUtils.showToast(resource.getString(R.string.share_ok));
				setShareCount();
				break;

			case SHARE_RESULT_FAILED:
				ToastUtils.showToast(resource.getString(R.string.share_failure));
				break;
			}
		};
	};

	/**
	 * This always requests both text and image, and sendMessage passes both flags unchanged to
	 * sendMultiMessage.
	 */
	public void onShareToSinaWeibo() {
		sendMessage(true, true);

	}

	/**
	 * 分享到微博
	 *
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 */
	private void sendMessage(boolean hasText, boolean hasImage) {
		// 2. 初始化微博的分享消息
		// 用户可以分享文本、图片、网页、音乐、视频中的一种
		sendMultiMessage(hasText, hasImage);
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage) {
		if (shareable == null) {
			return;
		}
		// The message is filled in two stages: the text now, then the image and webpage once the
		// image load finishes. Only after that is it handed to shareHandler.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息

		if (hasText)
			weiboMessage.textObject = getTextObj();

		imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener() {
			public void onLoadingComplete(String imageUri, android.view.View view,
					android.graphics.Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				weiboMessage.imageObject = getImageObj(loadedImage);

				weiboMessage.mediaObject = getWebpageObj();

				// 3. 发送请求消息到微博，唤起微博分享界面
				shareHandler.shareMessage(weiboMessage, true);
			};

			@Override
			public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);

				// getImageObj substitutes the app logo for a null bitmap, so a failed load still
				// shares an image.
				weiboMessage.imageObject = getImageObj(null);

				weiboMessage.mediaObject = getWebpageObj();

				// 3. 发送请求消息到微博，唤起微博分享界面
				shareHandler.shareMessage(weiboMessage, true);
			}
		});
	}

	/**
	 * 创建文本消息对象。
	 *
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		// Both title and text use the share title, so the subtitle does not appear in the Weibo
		// text.
		textObject.title = shareable.getShareTitle();
		textObject.text = shareable.getShareTitle();
		textObject.actionUrl = "http://www.baidu.com";
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj(Bitmap loadedImage) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(
				loadedImage == null ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_logo)
						: loadedImage);
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// Each call generates a fresh GUID, so every webpage object gets its own identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareable.getShareTitle();
		mediaObject.description = shareable.getShareTitle();

		// 设置缩略图
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = shareable.getShareUrl();
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	@Override
	public void onWbShareSuccess() {
		// The activity starts finishing before the success code is posted, and the handler then
		// needs only shareable and the static resource, not any view.
		finish();
		Message msg = new Message();
		msg.what = SHARE_RESULT_SUCESS;
		myHandler.sendMessage(msg);

	}

	@Override
	public void onWbShareFail() {
		finish();
		Toast.makeText(this, "分享失败" + "Error Message: ", Toast.LENGTH_LONG).show();

	}

	@Override
	public void onWbShareCancel() {
		finish();
		Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the QQ SDK deliver the share outcome to the BaseUiListener
		// passed in onShareToQQ.
		if (mTencent != null) {
			// QQ分享的回调
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void setShareCount() {
		// Only a positive share id is reported, so an id of 0 or less skips the call. The success
		// callback adds nothing beyond the base CallBack.
		if (shareable.getShareId() > 0) {
			Api.set_total(shareable.getShareId(), shareable.getShareType(), "", 2, new CallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
				}
			});
		}
	}

}
