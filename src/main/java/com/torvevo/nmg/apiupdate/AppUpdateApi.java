/*
 * Sends the app-update version check through the xUtils HTTP client and relays its callbacks.
 * getAppUpdate builds request parameters with getReqParams. get stores the method on those params,
 * and request hands them to x.http() wrapped in a ProxyCallBack. ProxyCallBack runs the base
 * CallBack handling first and then forwards each event to the caller's callback. ReqParams adds
 * Object overloads for parameters and a GET check based on the method that get or post stored.
 */
package com.torvevo.nmg.apiupdate;

import com.torvevo.nmg.common.Config;
import com.torvevo.nmg.listener.CallBack;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppUpdateApi {
    /**
     * Connect timeout in milliseconds: 5 * 1000 = 5000, so five seconds.
     */
    public static final int TIMEOUT = 5 * 1000;

    public static Callback.Cancelable get(ReqParams params,
                                          Callback.CommonCallback<String> callback) {
        // The method is stored on the params as well as passed to request, so
        // ReqParams.isGetMethod reports true for requests sent through here.
        params.setMethod(HttpMethod.GET);
        return request(HttpMethod.GET, params, callback);
    }

    public static Callback.Cancelable post(ReqParams params,
                                           Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.POST);
        return request(HttpMethod.POST, params, callback);
    }

    private static Callback.Cancelable request(HttpMethod method,
                                               ReqParams params,
                                               Callback.CommonCallback<String> callback) {
        return x.http().request(method, params,
                new ProxyCallBack(callback, params));
    }

    /**
     * Builds params for one-shot calls: zero retries, the five-second connect timeout and a cache
     * max age of 1. The uri passes through Config.server before use.
     */
    private static ReqParams getReqParams(String uri) {
        ReqParams params = new ReqParams(Config.server(uri));
        params.setMaxRetryCount(0);
        params.setConnectTimeout(TIMEOUT);
        params.setCacheMaxAge(1);
        return params;
    }

    /**
     * Asks the update server for the newest version of app category 11. The raw JSON string goes
     * to callback unchanged, and parsing is left to the caller.
     */
    public static void getAppUpdate(Callback.CommonCallback<String> callback) {
        get(getReqParams("http://www.update.example:8080/app/client/findNewVersion?appCategoryId=11")
                , callback);
    }

    /**
     * Each event goes first to the CallBack base and then, if callback is non-null, on to the
     * caller.
     */
    public static class ProxyCallBack extends CallBack<String> {

        private Callback.CommonCallback<String> callback;

        public ProxyCallBack(Callback.CommonCallback<String> callback, ReqParams params) {
            super();
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onError(Throwable e, boolean isOnCallback) {
            super.onError(e, isOnCallback);
            // The stack trace is printed even when the caller handles onError itself.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e, isOnCallback);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
            super.onCancelled(e);
            if (callback != null) {
                callback.onCancelled(e);
            }
        }

        @Override
        public void onFinished() {
            super.onFinished();
            if (callback != null) {
                callback.onFinished();
            }
        }

        @Override
        public void onWaiting() {
            super.onWaiting();
            // onWaiting, onStarted and onLoading belong to ProgressCallback, so only callers of
            // that type get them. A plain CommonCallback sees only success, error, cancel and
            // finish.
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback) callback).onWaiting();
            }
        }

        @Override
        public void onStarted() {
            super.onStarted();
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback) callback).onStarted();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            super.onLoading(total, current, isDownloading);
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback) callback).onLoading(total, current, isDownloading);
            }
        }
    }

    public static class ReqParams extends RequestParams {

        public ReqParams(String uri) {
            super(uri);
        }

        /**
         * Lets callers pass numbers or booleans: String.valueOf turns 3 into "3" and null into
         * "null" before the String overload of RequestParams takes it.
         */
        public void addBodyParameter(String key, Object value) {
            addBodyParameter(key, String.valueOf(value));
        }

        public void addQueryStringParameter(String name, Object value) {
            addQueryStringParameter(name, String.valueOf(value));
        }

        /**
         * Compares the method stored by get or post. A request sent through get therefore reports
         * true, and one sent through post reports false.
         */
        public boolean isGetMethod() {
            return getMethod() == HttpMethod.GET;
        }
    }
}
