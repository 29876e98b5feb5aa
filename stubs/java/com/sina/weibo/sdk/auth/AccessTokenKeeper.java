// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.auth.AccessTokenKeeper: keeps the token in
// SharedPreferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
    private static final String PREFS = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRES = "expires_in";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) return;
        // Stores only the uid, token and expiry; the Weibo SDK's keeper also stores the refresh
        // token, which this stub's token type does not carry.
        prefs(context).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES, token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) return token;
        SharedPreferences p = prefs(context);
        token.setUid(p.getString(KEY_UID, ""));
        token.setToken(p.getString(KEY_TOKEN, ""));
        token.setExpiresTime(p.getLong(KEY_EXPIRES, 0));
        return token;
    }

    public static void clear(Context context) {
        if (context == null) return;
        prefs(context).edit().clear().apply();
    }
}
