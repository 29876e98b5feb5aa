// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.WbSdk. Weibo is not installed here; install
// only records the app's registration.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
