/*
 * Builds and sends a WeChat share request, either a webpage or plain text, to a chat or to the
 * Moments timeline. Callers construct it with a context, may set a summary, then call one of the
 * two scene methods; both go through shareToWX. shareToWX creates and registers an API object,
 * fills a media message, sends the request and unregisters. Any exception on the way, including
 * WeChat not being installed, is caught and only printed.
 */
package com.torvevo.nmg.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatUtil implements ImageLoaderInterface{

    private Context context;
    private String appId ;
    /**
     * The summary starts empty, and shareToWX then uses the title as the description. A null
     * summary behaves the same, because TextUtils.isEmpty treats null as empty.
     */
    private String summary = "";

    public WeChatUtil(Context context) {
        this(context, "YOUR_WECHAT_APP_ID");
    }

    public WeChatUtil(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }
    public void setSummary(String summary){
    	this.summary = summary;
    }
    public void shareToWXSceneSession(String title, String url,Bitmap image) {
    	shareToWX(title, url, image, SendMessageToWX.Req.WXSceneSession);
    }
    
    public void shareToWXSceneTimeline(String title, String url,Bitmap image){
    	shareToWX(title, url, image, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 分享到微信
     * @param title 标题，url为<code>null</code>时作为文本分享
     * @param url 网页地址，为<code>null</code>时仅分享文本
     * @param image 缩略图，可为<code>null</code>
     * @param scene 分享场景
     */
    public void shareToWX(final String title, final String url,final Bitmap image,int scene){
    	try {
            // A new API object is created and registered on every call, so nothing carries over
            // between shares.
            final IWXAPI weixin = WXAPIFactory.createWXAPI(context, appId);
            if (!weixin.isWXAppInstalled()) {
                throw new Exception("微信未安装!");
            }
            if (!weixin.registerApp(appId)) {
                throw new Exception("微信API注册失败!");
            }
            WXMediaMessage wechatMsg = new WXMediaMessage();
            // A non-null url gives a webpage share; a null url sends the title as plain text.
            if(url != null){
            	wechatMsg.mediaObject = new WXWebpageObject(url);
            }else{
            	// 文本模式
            	WXTextObject textObj = new WXTextObject();
            	textObj.text = title;
            	wechatMsg.mediaObject = textObj;
            }

            // 标题
            wechatMsg.title = title;
            
            if(TextUtils.isEmpty(summary)){
            	wechatMsg.description = title;
            } else{
            	wechatMsg.description = summary;
            }
            
            if (null != image) {
                // The image is scaled to a fixed 100 by 100 thumbnail whatever its aspect ratio,
                // so a 300 by 150 image is stretched to a square before being encoded as bytes.
                Bitmap dst = Bitmap.createScaledBitmap(image, 100, 100, true);
                wechatMsg.thumbData = Utils.bmpToByteArray(dst, true);
            }

            SendMessageToWX.Req request = new SendMessageToWX.Req();
            //用类型和当前毫秒构造一个唯一标识
            request.transaction = buildTransaction("web");
            request.message = wechatMsg;
            request.scene = scene;

            // A false return only prints a message, so callers get no signal either way.
            if(!weixin.sendReq(request)){
                System.out.println("短消息发送失败！");
            }
            weixin.unregisterApp();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // For example, type "web" at millisecond value 123 gives "web123", and a null type gives
        // just "123".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
