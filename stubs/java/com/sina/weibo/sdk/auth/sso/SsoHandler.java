// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.auth.sso.SsoHandler. Weibo is not installed
// here, so authorize always ends in onFailure (posted on the main thread).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final String ERROR_NOT_INSTALLED = "weibo_not_installed";
    public static final String MSG_NOT_INSTALLED = "未安装微博客户端";

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new WbConnectErrorMessage(ERROR_NOT_INSTALLED, MSG_NOT_INSTALLED));
            }
        });
    }

    /** No authorization is ever handed to Weibo, so no activity result belongs to it. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
