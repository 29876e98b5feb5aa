package com.torvevo.nmg.api;

import com.torvevo.nmg.api.Api.ReqParams;

import org.xutils.common.Callback;

/**
 * Profile look-ups of the third-party sign-in platforms (WeChat OAuth, Weibo), reached through
 * thirdplatservices.php with action = the method name. The replies are the platforms' own JSON.
 */
public class ThirdPlatApi {

    private static ReqParams getReqParams(String action) {
        ReqParams params = new ReqParams("http://www.app-service.example/api/thirdplatservices.php");
        params.setMaxRetryCount(0);
        params.setConnectTimeout(15000);
        params.addQueryStringParameter("action", action);
        return params;
    }

    /** WeChat: trades the authorization code for {access_token, openid}. */
    public static Callback.Cancelable access_token(String code, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("access_token");
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("grant_type", "authorization_code");
        return Api.get(params, callback);
    }

    /** WeChat: profile {nickname, headimgurl, sex} of the openid. */
    public static Callback.Cancelable userinfo(String accessToken, String openid, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("userinfo");
        params.addQueryStringParameter("access_token", accessToken);
        params.addQueryStringParameter("openid", openid);
        return Api.get(params, callback);
    }

    /** Weibo: profile {id, screen_name, avatar_large, gender} of the uid. */
    public static Callback.Cancelable getWeiBoUserInfo(String accessToken, String uid, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getWeiBoUserInfo");
        params.addQueryStringParameter("access_token", accessToken);
        params.addQueryStringParameter("uid", uid);
        return Api.get(params, callback);
    }
}
