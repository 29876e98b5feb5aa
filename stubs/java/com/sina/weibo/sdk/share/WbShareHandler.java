// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.share.WbShareHandler. Weibo is not installed
// here, so a share is never handed over: shareMessage reports onWbShareFail (posted on the main
// thread) to the activity when it is the WbShareCallback, as Weibo's result would reach it.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Nothing to register with: returns false because Weibo is absent. */
    public boolean registerApp() {
        return false;
    }

    /** No share ever reaches Weibo, so no intent carries a Weibo result. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!(activity instanceof WbShareCallback)) return;
        final WbShareCallback callback = (WbShareCallback) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onWbShareFail();
            }
        });
    }
}
