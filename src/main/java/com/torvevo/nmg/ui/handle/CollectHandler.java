/*
 * Static helpers that send collect, subscribe, history-delete and top-subscribe requests through
 * Api and report each outcome to a CallbackInterface1 as a flag plus a number. The collect and
 * subscribe helpers first require OpenHandler.openUserLogin to return true; delhistory and
 * get_collect_top_subscribe send without that check. A response that JsonParser accepts as success
 * maps to true. A failed status, a request error or a cancel maps to false. Throwables from
 * issuing a request are printed, not passed on. onFinished is empty in every CommonCallback here,
 * so the callback fires from onSuccess, onError or onCancelled.
 */
package com.torvevo.nmg.ui.handle;

import android.content.Context;

import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.utils.ToastUtils;

import org.xutils.common.Callback;

public class CollectHandler {

    /**
     * Sends an add-collect request only when OpenHandler.openUserLogin passes. The callback gets
     * (true, model) or (false, model) from the server result or a failed request, and (false, 0)
     * on cancel.
     */
    public static void setCollect(Context context, int id, int type, int model, CallbackInterface1 callback) {

        // When the login check fails, nothing is sent and the callback is never invoked.
        if (OpenHandler.openUserLogin(context)) {
            try {
                // The last two arguments are 0 here. The six-argument overload passes subType in
                // the fourth slot, and setCollectCourse passes courseType and courseId in the
                // fourth and fifth.
                Api.add_collect(id, type, model, 0, 0, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if (JsonParser.isSuccess(result)) {
                            if (callback != null) {
                                callback.onComplete(true, model);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(false, model);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (null != callback) {
                            callback.onComplete(false, model);
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        if (null != callback) {
                            // A cancel passes 0 instead of model, so a request whose model is 0
                            // reports the same number whether it was cancelled or failed.
                            callback.onComplete(false, 0);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Throwable e) {
                // Only throwables raised while issuing the request arrive here, and the callback
                // is not told of them.
                e.printStackTrace();
            }
        }

    }

    /**
     * Same flow and reporting as the five-argument setCollect, but subType is forwarded as the
     * fourth add_collect argument.
     */
    public static void setCollect(Context context, int id, int type, int subType, int model, CallbackInterface1 callback) {
        if (OpenHandler.openUserLogin(context)) {
            try {
                Api.add_collect(id, type, model, subType, 0, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if (JsonParser.isSuccess(result)) {
                            if (callback != null) {
                                callback.onComplete(true, model);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(false, model);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (null != callback) {
                            callback.onComplete(false, model);
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        if (null != callback) {
                            callback.onComplete(false, 0);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same flow again, with courseType and courseId filling the fourth and fifth add_collect
     * arguments.
     */
    public static void setCollectCourse(Context context, int id, int type, int model, int courseType, int courseId, CallbackInterface1 callback) {
        if (OpenHandler.openUserLogin(context)) {
            try {
                Api.add_collect(id, type, model, courseType, courseId, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if (JsonParser.isSuccess(result)) {
                            if (callback != null) {
                                callback.onComplete(true, model);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(false, model);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (null != callback) {
                            callback.onComplete(false, model);
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        if (null != callback) {
                            callback.onComplete(false, 0);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Sends without a login check, and the callback always receives 0 as its number, whatever the
     * outcome.
     */
    public static void delhistory(Context context, int id, String key, CallbackInterface1 callback) {
        try {
            Api.delhistory(id, key, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Exceptions from parsing the result or from the callback itself are caught
                    // and printed here.
                    try {
                        if (JsonParser.isSuccess(result)) {
                            if (callback != null) {
                                callback.onComplete(true, 0);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(false, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (null != callback) {
                        callback.onComplete(false, 0);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if (null != callback) {
                        callback.onComplete(false, 0);
                    }
                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to id under the login check and reports like setCollect. It also shows the
     * server's message as a toast.
     */
    public static void add_subscribe(Context context, int id, int model, CallbackInterface1 callback) {
        if (OpenHandler.openUserLogin(context)) {
            try {
                Api.add_subscribe(id, model, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (JsonParser.isSuccess(result)) {
                            if (callback != null) {
                                callback.onComplete(true, model);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(false, model);
                            }
                        }
                        // The toast comes after the callback has returned and appears whether or
                        // not the status was success.
                        ToastUtils.showToast(JsonParser.getMessageState(result).getMessage());
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (null != callback) {
                            callback.onComplete(false, model);
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        if (null != callback) {
                            callback.onComplete(false, 0);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one page of top-subscribe data without a login check. The callback gets only the
     * JsonParser.isStatus flag and 0, never the response body.
     */
    public static void get_collect_top_subscribe(int pageindex, int pagesize, int id, int type, CallbackInterface1 callback) {
        Api.get_collect_top_subscribe(pageindex, pagesize, id, type, new CallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // The CallBack base handling runs first, before the status is read.
                super.onSuccess(result);
                try {
                    // With a null callback the result is not parsed at all.
                    if (callback != null) {
                        Boolean status = JsonParser.isStatus(result);
                        callback.onComplete(status, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
