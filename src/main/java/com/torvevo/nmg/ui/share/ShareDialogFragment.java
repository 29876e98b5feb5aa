/*
 * Shows a dialog with four share targets and a close button, and sends the title, link and image
 * of a Shareable to the chosen service. The constructor stores the context and Shareable, then
 * init inflates the layout and routes every click to onClick, which starts a share and then
 * dismisses the dialog. The WeChat and Weibo paths first load the image asynchronously through
 * imageLoader and build the outgoing message in the load listener, using no bitmap or the app logo
 * when loading fails. QQ instead receives the image URL inside a Bundle. Results come back through
 * the Weibo callbacks and through BaseUiListener, which posts result codes to the static myHandler
 * for a toast.
 */
package com.torvevo.nmg.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.torvevo.nmg.bean.Shareable;
import com.torvevo.nmg.bean.SinaShareKeeper;
import com.torvevo.nmg.bean.SinaWeiBo;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ToastUtils;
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

public class ShareDialogFragment extends Dialog implements ImageLoaderInterface,
		View.OnClickListener, WbShareCallback {

	private Tencent mTencent;
	/**
	 * Values for Message.what that myHandler maps to a success or failure toast; any other value
	 * shows nothing.
	 */
	private static final int SHARE_RESULT_SUCESS = 1;
	private static final int SHARE_RESULT_FAILED = 2;
	private WbShareHandler shareHandler;
	private ProgressDialog dialog;
	private Activity activity;
	private ImageView share_weixin;
	private ImageView share_weixinpy;
	private ImageView share_sinaweibo;
	private ImageView share_qq;
	private Button cancel;
	private Context context;
	private static Resources resource;
	private Shareable shareable;
	private SinaWeiBo sinaW;

	public ShareDialogFragment(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}



	public ShareDialogFragment(Context context, int theme) {
		super(context, R.style.MyDialogStyle);
	}

	/**
	 * The context must be an Activity or the cast throws ClassCastException. Fields are assigned
	 * before init because init reads context and activity.
	 */
	public ShareDialogFragment(Context context, Shareable shareable) {
		this(context, 0);
		activity = (Activity) context;
		// resource is static, so the most recently built dialog sets it for every instance and
		// for myHandler.
		this.context = context;
		this.shareable = shareable;
		sinaW = SinaWeiBo.getInstance();
		init();
	}

	private void init() {
		// Must run before setContentView, or Android throws an AndroidRuntimeException when the
		// feature is requested after content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_dialog_share);
		resource = context.getResources();
		// 创建授权认证信息
		mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", context);
		setCanceledOnTouchOutside(true);

		SinaShareKeeper keeper = new SinaShareKeeper(activity);
		keeper.readSina(sinaW);

		// These lookups depend on setContentView having run. A layout missing any of these ids
		// yields null here and a NullPointerException at setOnClickListener.
		share_weixin = (ImageView) findViewById(R.id.share_weixin);
		share_weixinpy = (ImageView)findViewById(R.id.share_weixinpy);
		share_sinaweibo = (ImageView) findViewById(R.id.share_sinaweibo);
		share_qq = (ImageView) findViewById(R.id.share_qq);
		cancel = (Button) findViewById(R.id.close_dialog);
		share_weixin.setOnClickListener(this);
		share_weixinpy.setOnClickListener(this);
		share_sinaweibo.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each share branch only starts an asynchronous share before dismissing. The load
		// listeners and SDK callbacks still hold this object's fields, so the share completes
		// after the dialog closes.
		switch (v.getId()) {
		case R.id.share_weixin:
			onShareToWeiXin();
			dismiss();
			break;
		case R.id.share_weixinpy:
			onShareToPengyouquan();
			dismiss();
			break;
		case R.id.share_qq:
			onShareToQQ();
			dismiss();
			break;
		case R.id.share_sinaweibo:
			onShareToSinaWeibo();
			dismiss();
			break;
		case R.id.close_dialog:
			dismiss();
			break;
		default:
			break;
		}
	}

	public void onShareToWeiXin() {
		// With no Shareable nothing is sent and no loading toast appears. The same guard applies
		// to the Moments path below.
		if(shareable!=null){
			ToastUtils.showToast(resource.getString(R.string.loading));
			imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					WeChatUtil util=new WeChatUtil(context);
					util.shareToWXSceneSession(
							shareable.getShareTitle(),
							shareable.getShareUrl(), loadedImage);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					WeChatUtil util=new WeChatUtil(context);
					// When the image fails to load, the share still goes out with a null bitmap,
					// leaving the fallback to WeChatUtil.
					util.shareToWXSceneSession(
							shareable.getShareTitle(),
							shareable.getShareUrl(), null);
				}
				
			});
		}

	}

	public void onShareToPengyouquan(){
		if(shareable!=null){
			ToastUtils.showToast(resource.getString(R.string.loading));
			imageLoader.loadImage(shareable.getShareImg(), new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					WeChatUtil util=new WeChatUtil(context);
					// Identical to the chat path except for the target scene, so changes to one
					// usually belong in both.
					util.shareToWXSceneTimeline(
							shareable.getShareTitle(),
							shareable.getShareUrl(), loadedImage);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					WeChatUtil util=new WeChatUtil(context);
					util.shareToWXSceneTimeline(
							shareable.getShareTitle(),
							shareable.getShareUrl(), null);
				}
				
			});
		}
	}

	public void onShareToSinaWeibo() {
			// Both flags are true, so the Weibo message always carries text and an image.
			sendMessage(true, true);
	}

	/**
	 * 发出请求-发送多媒体消息。
	 * 
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 */
	private void sendMessage(boolean hasText, boolean hasImage) {
		sendMultiMessage(hasText, hasImage);
	}

	/**
	 * 发送包含文本、图片和网页的微博消息。
	 * 
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage) {
		// 1. 初始化微博的分享消息
		final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The text part is filled synchronously. The image and webpage parts are added only in the
		// listener, so shareMessage runs once the load completes or fails, never before.
		if (hasText) {
			weiboMessage.textObject = getTextObj();
		}

		imageLoader.loadImage(shareable.getShareImg(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						weiboMessage.imageObject = getImageObj(loadedImage);
						weiboMessage.mediaObject = getWebpageObj();
						shareHandler.shareMessage(weiboMessage, true);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						weiboMessage.imageObject = getImageObj(null);
						weiboMessage.mediaObject = getWebpageObj();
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
	private ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		// A null bitmap from a failed load is replaced by the decoded ic_logo drawable, so the
		// image object is never built from null here.
		imageObject.setImageObject(bitmap == null ? BitmapFactory
				.decodeResource(activity.getResources(), R.drawable.ic_logo)
				: bitmap);
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID for each call gives every shared webpage object its own identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareable.getShareTitle();
		mediaObject.description = shareable.getShareTitle();
		// 设置 Bitmap 类型的图片到网页对象里
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_logo);
		// The thumbnail is always the app logo, independent of the loaded share image.
		mediaObject.setThumbImage(bmp);
		mediaObject.actionUrl = shareable.getShareUrl();
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	/**
	 * Static and shared by all instances; the no-argument Handler binds to the Looper of the
	 * thread that initializes the class. It reads the static resource, so init must have run in
	 * some instance before a message is handled.
	 */
	static Handler myHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHARE_RESULT_SUCESS:
				ToastUtils.showToast(resource.getString(R.string.share_ok));
				break;

			case SHARE_RESULT_FAILED:
				ToastUtils.showToast(resource.getString(R.string.share_failure));
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onWbShareSuccess() {
		// Each Weibo callback finishes the host activity first and then shows its toast with that
		// activity as context.
		activity.finish();
		Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
		// Only logged-in users cause a message to be posted to myHandler.
		if (User.isAlreadyLogined()) {
			Message msg = new Message();
			myHandler.sendMessage(msg);
		}
	};

	@Override
	public void onWbShareFail() {
		activity.finish();
		Toast.makeText(activity,
				"分享失败" + "Error Message: ", Toast.LENGTH_LONG)
				.show();
	};

	@Override
	public void onWbShareCancel() {
		activity.finish();
		Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG)
				.show();
	};
	
	private void onShareToQQ() {
		Bundle bundle=getShareBundle();
		// The outcome is reported asynchronously to a new BaseUiListener.
		mTencent.shareToQQ(activity, bundle, new BaseUiListener());
	}

	private Bundle getShareBundle(){
		Bundle bundle=new Bundle();
		bundle.putString("title", shareable.getShareTitle());// 标题
		// QQ gets the image as a URL string, so unlike the other paths no local image load happens
		// first.
		bundle.putString("imageUrl", shareable.getShareImg());// 图片
		bundle.putString("targetUrl", shareable.getShareUrl());// 跳转链接
		bundle.putString("appName",context.getString(R.string.app_name)); 
		return bundle;
	}
	
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// Assumes the SDK passes a JSONObject; any other type throws ClassCastException here.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			Message msg = new Message();
			msg.what = SHARE_RESULT_SUCESS;
			myHandler.sendMessage(msg);
		}

		@Override
		public void onError(UiError e) {

			// An exception while toasting the SDK error is caught and printed, so the failure code
			// below is still posted.
			try {
				ToastUtils.showToast(e.errorMessage);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Message msg = new Message();
			msg.what = SHARE_RESULT_FAILED;
			myHandler.sendMessage(msg);
		}

		/**
		 * A cancelled QQ share posts nothing, so no toast appears.
		 */
		@Override
		public void onCancel() {
		}

	}
}
