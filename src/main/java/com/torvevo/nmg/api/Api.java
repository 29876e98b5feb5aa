/*
 * Builds and sends the requests of the app's HTTP service through the xUtils library. Most public
 * methods start from getReqParams, which fixes the endpoint, turns off retries, sets the connect
 * timeout and adds the action name. They then add their own parameters, often the logged-in uid
 * and the device phoneid, and finally a sign computed over the query string. get and post record
 * the method on the params and hand them to x.http() wrapped in ProxyCallBack, which logs each
 * request, handles the "013" reply code itself and forwards everything else to the caller's
 * callback. Login state is read from the User singleton at call time.
 */
package com.torvevo.nmg.api;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.ThirdPlatform;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.Config;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.user.eventbus.UserEvent;
import com.torvevo.nmg.utils.DeviceUtils;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.StrMd5;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static-only gateway whose one field is the log tag, so all per-request state lives in each
 * ReqParams, and user state comes from User.getInstance() at the moment a request is built.
 */
public class Api {

    public static final String TAG = "Api";

    /**
     * Sits between the library and the caller's callback so that every asynchronous request gets a
     * tagged log line and the login-timeout reply is handled in one place; a null callback is
     * accepted and only turns off forwarding.
     */
    static class ProxyCallBack extends CallBack<String> {

        /**
         * The caller's callback; it may be null, and every forwarding method checks it before use.
         */
        private Callback.CommonCallback<String> callback;
        /**
         * Log label for this request; it keeps the placeholder text only when the constructor
         * receives null params.
         */
        private String uri = "#empty_uri#";

        /**
         * Built by request() after get or post has already set the method on params, which the
         * label below depends on.
         */
        public ProxyCallBack(Callback.CommonCallback<String> callback, RequestParams params) {
            this.callback = callback;
            if (params != null) {
                // The first six characters of a random UUID are always hex digits, so each request
                // gets a short tag followed by two spaces and the URL with its parameters, letting
                // its success or error line be told apart from another request to the same URL.
                uri = UUID.randomUUID().toString().substring(0, 6) + "  " + getFullUrl(params);
            }
        }

        /**
         * 拼接请求地址与参数,仅用于日志输出
         * GET请求取查询参数,其它请求取body参数
         */
        private static String getFullUrl(RequestParams params) {
            // Makes the loggable form of a request: the URI followed by its key=value pairs joined
            // with "&".
            StringBuilder builder = new StringBuilder();
            if (params != null) {
                List<KeyValue> paramList;
                // Chooses the list that matches the method set by get or post; a GET logs only
                // query parameters, so body parameters added to a GET (e.g. recommend_num in
                // homepage_recommend) never show in the log, and a POST logs only body parameters.
                if (params.getMethod() == HttpMethod.GET) {
                    paramList = params.getQueryStringParams();
                } else {
                    paramList = params.getBodyParams();
                }
                // With an empty or null list nothing is appended, so deleteCharAt is never called
                // on an empty builder.
                if(paramList != null && paramList.size() > 0){
                    for(int i = 0; i < paramList.size(); i++){
                        KeyValue kv = paramList.get(i);
                        String key = kv.key;
                        String val = kv.getValueStr();
                        builder.append(key);
                        builder.append("=");
                        builder.append(val);
                        builder.append("&");
                    }
                    builder.deleteCharAt(builder.length() - 1); //去掉字符串最后面的 "&"
                }
                // The pairs follow the URI with no separator in between: a URI u with pairs
                // action=getLogoImg and sign=s gives u followed directly by
                // "action=getLogoImg&sign=s". A POST whose parameters are all query parameters,
                // such as login, logs the bare URI.
                return params.getUri() + builder;
            }
            // Only reached with null params, which the constructor never passes, so in practice
            // the label always comes from the branch above.
            return "";
        }

        /**
         * 该返回值为接口返回的原始值
         */
        @Override
        public void onSuccess(String result) {
            // The base CallBack runs first, whatever code the reply carries.
            super.onSuccess(result);

            // Logged before the code check, so timed-out replies are still recorded under their
            // tag.
            logInfo("onSuccess " + uri);

            // Parsing happens only when there is a caller to forward to; with a null callback the
            // reply is logged and dropped, and neither the toast nor the timeout event happens.
            if (callback != null) {
                // The reply's code and message come from JsonParser.getMessageState; only the code
                // decides the branch below.
                BackMessage backMessage = JsonParser.getMessageState(result);
                // On this code the caller's onSuccess is never invoked, so screens need no timeout
                // handling of their own, but they also get no success call for this request.
                if("013".equals(backMessage.getCode())){ //此code表示登录超时
                    // Shows the server's message as a short toast through the application context,
                    // since no screen is at hand in this class.
                    Toast.makeText(MyApplication.context, backMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    UserEvent event = new UserEvent();
                    // Posts a UserEvent tagged "user_status_token" on the app's event bus, so
                    // listeners of user state can react to the timeout.
                    event.setUpdateUserStatus("user_status_token");
                    EventBusUtil.postUserEvent(event);
                    // Returning skips only the forwarded onSuccess; onFinished is forwarded
                    // separately, so the caller still receives it when the library reports
                    // completion.
                    return;
                }
                // Any other code, including error codes, reaches the caller as the raw reply
                // string for it to parse.
                callback.onSuccess(result);
            }
        }

        /**
         * Logs the tagged URL and prints the stack trace, then forwards the throwable and flag
         * unchanged; unlike onSuccess it applies no code check.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);

            logError("onError " + uri + "\n");
            ex.printStackTrace();

            // Forwarded after logging, so the log line always precedes the caller's own error
            // handling.
            if (callback != null) {
                callback.onError(ex, isOnCallback);
            }
        }

        /**
         * Cancellation is forwarded without any log line.
         */
        @Override
        public void onCancelled(Callback.CancelledException cex) {
            super.onCancelled(cex);

            if (callback != null) {
                callback.onCancelled(cex);
            }
        }

        /**
         * Forwarded on every completion path, including the timeout path of onSuccess that
         * withholds the caller's onSuccess.
         */
        @Override
        public void onFinished() {
            super.onFinished();

            if (callback != null) {
                callback.onFinished();
            }
        }

        /**
         * The three progress events exist only on ProgressCallback; a plain CommonCallback never
         * receives them, and this check keeps such callers from a ClassCastException.
         */
        @Override
        public void onWaiting() {
            super.onWaiting();

            if (callback != null) {
                // Plain CommonCallback callers fall through here and the event is dropped.
                if (callback instanceof Callback.ProgressCallback) {
                    ((Callback.ProgressCallback<?>) callback).onWaiting();
                }
            }
        }

        /**
         * Same filter as onWaiting: the start event goes only to progress-aware callers.
         */
        @Override
        public void onStarted() {
            super.onStarted();

            if (callback != null) {
                if (callback instanceof Callback.ProgressCallback) {
                    ((Callback.ProgressCallback<?>) callback).onStarted();
                }
            }
        }

        /**
         * Upload and download progress, e.g. of the multipart body in upload_photo, reaches the
         * caller only if it implements ProgressCallback; total and current are passed on
         * unchanged.
         */
        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            super.onLoading(total, current, isDownloading);

            if (callback != null) {
                if (callback instanceof Callback.ProgressCallback) {
                    ((Callback.ProgressCallback<?>) callback).onLoading(total, current, isDownloading);
                }
            }
        }

    }

    /**
     * Info-level log under TAG, used for successful replies.
     */
    private static void logInfo(String log) {
        Log.i(TAG, log);
    }

    /**
     * Error-level log under TAG, used for failed requests.
     */
    private static void logError(String log) {
        Log.e(TAG, log);
    }

    /**
     * Starts an asynchronous GET; the returned Cancelable lets a caller abort it, though the
     * endpoint methods below ignore it.
     */
    public static Callback.Cancelable get(RequestParams params, Callback.CommonCallback<String> callback) {
        // Set on params before the wrapper is built, because ProxyCallBack reads getMethod() in
        // its constructor to choose between query and body parameters for its log label.
        params.setMethod(HttpMethod.GET);
        return request(HttpMethod.GET, params, callback);
    }

    /**
     * Asynchronous POST counterpart of get, with the method set first for the same reason.
     */
    public static Callback.Cancelable post(RequestParams params, Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.POST);
        return request(HttpMethod.POST, params, callback);
    }

    /**
     * Single send point for both verbs; the library reports to the ProxyCallBack, which forwards
     * to the given callback.
     */
    private static Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<String> callback) {
        // A new wrapper per request, so each request has its own log tag.
        return x.http().request(method, params, new ProxyCallBack(callback, params));
    }

    /**
     * Blocking GET used only by getFileUploadInfo: it waits on the calling thread and returns the
     * raw body, or null after printing the stack trace when the library throws anything.
     */
    private static String syncHttp(RequestParams params) {
        try {
            // This path bypasses ProxyCallBack, so it gets no tagged log line and no timeout toast
            // or event.
            return x.http().getSync(params, String.class);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // Reached only after a throw; callers must treat null as failure.
        return null;
    }

    /**
     * Adds page number and page size as query parameters, so they are signed when this runs before
     * setSign; page 2 with size 20 yields page=2 and per_page=20.
     */
    private static void setPageOneParams(ReqParams params, PageOne page) {
        params.addQueryStringParameter("page", page.getPageNo());
        params.addQueryStringParameter("per_page", page.getPageSize());
    }

    /**
     * 必须要放在最后添加参数
     */
    static void setSign(ReqParams params){
        // Only query parameters enter this string; body parameters, such as type in payment or
        // user_photo in upload_photo, are not covered by the sign.
        String fullUrl = getFullUrl(params);
        User user = User.getInstance();
        String token = "";
        // A logged-out user signs with an empty token and a logged-in one with the stored token,
        // so identical parameters give different signs before and after login.
        if(user.isLogined()){
            token = user.getToken();
        }
        // Sign.getSign combines the parameter string with the token; the result travels as one
        // more query parameter.
        String sign = Sign.getSign(fullUrl, token);
        // The string was built before this line, so "sign" itself is not signed; any query
        // parameter added after this call is still sent but not signed, which is why every caller
        // adds it last.
        params.addQueryStringParameter("sign", sign);
    }

    /**
     * 将查询参数拼接为 "&key=value&key=value" 形式,用于计算签名
     */
    private static String getFullUrl(RequestParams params) {
        // Builds "&k1=v1&k2=v2" from the query parameters in insertion order: action=get_user_info
        // then uid=12 gives "&action=get_user_info&uid=12".
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            List<KeyValue> queryStringParams = params.getQueryStringParams();
            // An empty list yields an empty string; params from getReqParams always hold at least
            // the action.
            if(queryStringParams != null && queryStringParams.size() > 0){
                // Unlike the logging helper, this string starts with "&" even for a single pair,
                // e.g. "&action=getLogoImg".
                builder.append("&");
                for(int i = 0; i < queryStringParams.size(); i++){
                    KeyValue kv = queryStringParams.get(i);
                    String key = kv.key;
                    String val = kv.getValueStr();
                    builder.append(key);
                    builder.append("=");
                    builder.append(val);
                    builder.append("&");
                }
                builder.deleteCharAt(builder.length() - 1); //去掉字符串最后面的 "&"
            }
            return builder.toString();
        }
        // null params give the same empty string as an empty list.
        return "";
    }

    /**
     * 获取所有的与Api接口相关联的 {@linkplain RequestParams}
     * 封装了请求的基本url以及action参数
     *
     * @param action 接口动作
     * @return
     */
    private static ReqParams getReqParams(String action) {
        // The ReqParams constructor passes this URL through Config.server, so the host actually
        // used is decided there.
        ReqParams params = new ReqParams("http://www.app-service.example/api/appservices.php");
        // With retries off, a failed request reaches onError after a single attempt, so calls such
        // as payment or add_comment are sent once per call.
        params.setMaxRetryCount(0); //不重试
        params.setConnectTimeout(15000); //15秒
        // Added first, so "action" always heads the string that setSign signs.
        params.addQueryStringParameter("action", action);
        return params;
    }

    /**
     * The {@linkplain RequestParams} of the sign-up service of the old event module, whose
     * actions are paths, e.g. "addRegisterMember.jspa".
     */
    public static ReqParams getBL_ReqParams(String action) {
        // The action becomes part of the path instead of a query parameter, and no sign is added
        // here; callers get the URL with the same retry and timeout settings and add parameters
        // themselves.
        ReqParams params = new ReqParams("http://www.app-service.example/bl/" + action);
        params.setMaxRetryCount(0); //不重试
        params.setConnectTimeout(15000); //15秒
        return params;
    }

    /**
     * <h1>获取Logo</h1>
     */
    public static void getLogoImg(Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("getLogoImg");
        // No other parameters, so only the action is signed.
        setSign(params);
        get(params, callback);
    }

    /**
     * <h1>首页</h1>
     */
    public static void getCoursevideoHomepage(Callback.CommonCallback<String> callback) {
        // uid is added only for a logged-in user with a non-zero id, while phoneid is always
        // added.
        ReqParams params = getReqParams("get_coursevideo_homepage");
        setUserInfoId(params);
        setPhoneid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * <h1>首页 -推荐</h1>
     * @param recommendNum
     */
    public static void homepage_recommend(int recommendNum, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("sq_homepage_recommend");
        // recommend_num goes in the body of a GET, so it is neither signed nor shown in the
        // success log.
        params.addBodyParameter("recommend_num", recommendNum);
        setUserInfoId(params);
        setPhoneid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     *
     * @param type
     * @param reservedId 未使用
     * @param changeNum
     * @param sectionId
     * @param callback
     */
    public static void get_change_list(int type, int reservedId, int changeNum, int sectionId, Callback.CommonCallback<String> callback) {
        // reservedId is accepted but never sent.
        ReqParams params = getReqParams("recommendedDaily_change_list");
        params.addBodyParameter("type", type);
        // A sectionId of 0 leaves section_id out instead of sending 0; type and changeNum are body
        // parameters and so unsigned.
        if (sectionId != 0) {
            params.addBodyParameter("section_id", sectionId);
        }
        params.addBodyParameter("changeNum", changeNum);
        setUserInfoId(params);
        setPhoneid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 获取所有标签
     * @param callback
     */
    public static void get_lablesections_lists(Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("get_lablesections_lists");
        // isNew is always sent as 1 by this call.
        params.addQueryStringParameter("isNew", 1);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 全局搜索
     * @param keyWord          搜索关键词
     * @param model            搜索模块,1故事;2视频;3点播;4课程;5绘本;6音乐;
     * @param videoContentType
     * @param storyContentType
     * @param page
     * @param callback
     */
    public static void search_list(String keyWord, int model, int videoContentType, int storyContentType, PageOne page, Callback.CommonCallback<String> callback) {
        // Both overloads use the action search_list; this one sends videoContentType and
        // storyContentType where the other sends item_id.
        ReqParams params = getReqParams("search_list");
        params.addQueryStringParameter("key_word", keyWord);
        params.addQueryStringParameter("type", model);
        params.addQueryStringParameter("videoContentType", videoContentType);
        params.addQueryStringParameter("storyContentType", storyContentType);
        // No phoneid here, unlike the home page calls.
        setPageOneParams(params, page);
        setUserInfoId(params);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 旧版搜索
     * @param keyWord 搜索关键词
     * @param type    内容类型
     * @param itemId  限定搜索的栏目,0为不限
     */
    public static void search_list(String keyWord, int type, int itemId, PageOne page, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("search_list");
        params.addQueryStringParameter("key_word", keyWord);
        params.addQueryStringParameter("type", type);
        // An itemId of 0 is still sent, as item_id=0.
        params.addQueryStringParameter("item_id", itemId);
        setPageOneParams(params, page);
        setUserInfoId(params);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 设置用户ID,部分接口用到
     * @param params
     */
    protected static void setUserInfoId(ReqParams params) {
        // Stricter than setUserUid: it tolerates a null singleton and skips a logged-in user whose
        // id is 0, so uid is never sent as 0 from here.
        User user = User.getInstance();
        if(user != null && user.isLogined()){
            int uid = user.getUserId();
            // A logged-in user with id 42 adds uid=42; id 0 adds nothing.
            if(uid != 0){
                params.addQueryStringParameter("uid", uid);
            }
        }
    }

    /**
     * <h1>音乐馆 - 推荐</h1>
     * @param type 音乐1、儿歌2、同步点播3
     */
    public static void music_homepage_recommend(int type, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("music_homepage_recommend");
        // type is a body parameter on a GET, so it is unsigned and absent from the log.
        params.addBodyParameter("type", type);
        setUserInfoId(params);
        setPhoneid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     *
     * @param type 1故事、2视频、3电子相册、4课程、6音乐
     */
    public static void get_model_lable(int type, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("get_model_lable");
        // The only parameter besides the action goes in the body, so the sign covers the action
        // alone.
        params.addBodyParameter("type", type);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 根据标签获取文章列表
     * @param labelIds 选定的标签ID
     * @param page
     * @param callback
     */
    public static void get_lableforcontent_lists(String labelIds, PageOne page, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("get_lableforcontent_lists");
        // Several label ids can travel in this one value.
        params.addQueryStringParameter("lableIds", labelIds);
        setPageOneParams(params, page);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 根据标签获取文章列表
     *
     * @param lables 选定的标签IDs --多个以英文逗号,分隔
     * @param type 类型:1课程，2教育视频，3故事，4点播，5绘本，6音乐
     * @param page
     * @param callback
     */
    public static void get_courselableforcontent_lists(String lables, String type, PageOne page, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("get_courselableforcontent_lists");
        params.addQueryStringParameter("lableIds", lables);
        // type is taken as a String here, unlike the int types of the other calls.
        params.addQueryStringParameter("type", type);
        setPageOneParams(params, page);
        setUserInfoId(params);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * Album list filtered by label ids, with paging and the optional uid, all signed.
     */
    public static void get_lablefordigitalalbum_lists(String labels, PageOne page, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("get_lablefordigitalalbum_lists");
        params.addQueryStringParameter("lableIds", labels);
        setPageOneParams(params, page);
        setUserInfoId(params);
        setSign(params);
        get(params, callback);
    }

    //获取首页点击更多列表,分页加载
    public static void getHomeMoreList(int sectionType, int sectionId, PageOne page, Callback.CommonCallback<String> callback){
        // Uses setUserUid, so a logged-in user with id 0 sends uid=0, unlike calls using
        // setUserInfoId.
        ReqParams params = getReqParams("get_dynamic_conten_list");
        params.addQueryStringParameter("section_type", sectionType);
        params.addQueryStringParameter("section_id", sectionId);
        setPageOneParams(params, page);
        // The uid is optional; a logged-out user gets the list without it.
        setUserUid(params);
        setSign(params);
        get(params, callback);
    }

    public static void get_content_list(int id, int sort, PageOne page, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("get_content_list");
        params.addQueryStringParameter("item_id", id);
        params.addQueryStringParameter("orderby", sort);
        setPhoneid(params);
        setUserInfoId(params);
        setPageOneParams(params, page);
        // phoneid comes before uid and paging is last, but every parameter is a query parameter
        // added before setSign, so all are signed.
        setSign(params); //放在最后边
        get(params, callback);
    }

    public static void get_content_list_other(int id, int videoPage, int videoPageSize, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("get_content_list_other");
        params.addQueryStringParameter("item_id", id);
        setUserInfoId(params);
        setPhoneid(params);

        // Video paging is sent only for videoPage > 0; 0 or a negative value leaves both keys out.
        if(videoPage > 0){
            params.addQueryStringParameter("video_page",videoPage);
            params.addQueryStringParameter("video_per_page",videoPageSize);
        }
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * @param type 图片类型，1=头像,2=歌词图片
     * @param file 图片文件
     * @param songId 歌曲id
     */
    public static void upload_photo(int type, int songId, File file, Callback.CommonCallback<String> callback) {
        // Uploads an image file as a multipart POST.
        ReqParams params = getReqParams("upload_photo");

        // Both branches add uid the same way; only the lyrics-image branch adds songId.
        if(type == 1){ //用户头像
            setUserInfoId(params);
        }else{ //歌词图片
            params.addBodyParameter("songId", songId);
            setUserInfoId(params);
        }
        // type, songId and the file are body parameters, so only action, uid and phoneid are
        // signed.
        params.addBodyParameter("type", type);
        params.addBodyParameter("user_photo", file);
        setPhoneid(params);
        // Multipart is set before post so the library builds a form body that carries the File
        // parameter.
        params.setMultipart(true); //表单
        setSign(params); //放在最后边

        // POST, so the log label lists the body parameters, including the file entry.
        post(params, callback);
    }

    /**
     * Actions of the old event module (ui/active), named as their methods.
     * get_news_vote_list: the vote events.
     */
    public static void get_news_vote_list(Callback.CommonCallback<String> callback) {
        // No parameters besides the action.
        ReqParams params = getReqParams("get_news_vote_list");
        setSign(params);
        get(params, callback);
    }

    /** One page of an event's entries: type 1 newest first, 2 most votes first. */
    public static void get_news_votecontent_list(int id, int type, PageOne page, Callback.CommonCallback<String> callback) {
        // id picks the event and type the order: 1 gives newest first, 2 most votes first.
        ReqParams params = getReqParams("get_news_votecontent_list");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type", type);
        setPageOneParams(params, page);
        setSign(params);
        get(params, callback);
    }

    /** One entry of an event. */
    public static void get_news_vote(int id, Callback.CommonCallback<String> callback) {
        // Only the entry id is sent.
        ReqParams params = getReqParams("get_news_vote");
        params.addQueryStringParameter("id", id);
        setSign(params);
        get(params, callback);
    }

    /** The user's vote for the entry; the reply holds the entry's count ("votecount"). */
    public static void set_news_votecount(int id, int uid, Callback.CommonCallback<String> callback) {
        // uid comes from the caller here, not from the User singleton, so the caller decides whose
        // vote is recorded.
        ReqParams params = getReqParams("set_news_votecount");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("uid", uid);
        setSign(params);
        get(params, callback);
    }

    /** Whether the user has signed up for the event ("result" 1). */
    public static void isRegisterForActivity(int uid, int id, Callback.CommonCallback<String> callback) {
        // uid is supplied by the caller, as in set_news_votecount.
        ReqParams params = getReqParams("isRegisterForActivity");
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("id", id);
        setSign(params);
        get(params, callback);
    }

    /** One page of the events the user has signed up for, with the review of each sign-up. */
    public static void listActivityByMemberId(int uid, Page page, Callback.CommonCallback<String> callback) {
        // Paged list of the caller-supplied user's sign-ups.
        ReqParams params = getReqParams("listActivityByMemberId");
        params.addQueryStringParameter("uid", uid);
        // Uses Page rather than PageOne and its own keys pageNo and pageSize instead of page and
        // per_page.
        params.addQueryStringParameter("pageNo", page.getPageNo());
        params.addQueryStringParameter("pageSize", page.getPageSize());
        setSign(params);
        get(params, callback);
    }

    /** The file servers that take a sign-up's files, asked on the calling thread; null if it fails. */
    public static String getFileUploadInfo() {
        // Signed like the asynchronous calls, but sent through syncHttp.
        ReqParams params = getReqParams("getFileUploadInfo");
        setSign(params);
        // Blocks until the reply arrives and returns the raw body, or null on any failure.
        return syncHttp(params);
    }

    /** Files a sign-up whose files are on the file server (params from getBL_ReqParams). */
    public static void addRegisterMember(ReqParams params, Callback.CommonCallback<String> callback) {
        get(params, callback);
    }

    /**
     * @param userName 用户名：手机号
     * @param password 密码
     * @param imgCode 验证码
     */
    public static void login(String userName, String password, String imgCode, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("login");
        params.addQueryStringParameter("user_name", userName);
        // The password is hashed with StrMd5 before sending, so the hash, not the plain text, is
        // signed and sent.
        params.addQueryStringParameter("password", StrMd5.MD5(password));
        params.addQueryStringParameter("imgcode", imgCode);

        setPhoneid(params);
        setSign(params); //放在最后边

        // POST with query parameters only, so the log label shows the bare URI without the pairs.
        post(params, callback);
    }

    /**
     * Login for an account type named by loginType.
     */
    public static void new_login(String userName, String password,String loginType, boolean isMd5, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("new_login");
        params.addQueryStringParameter("user_name", userName);
        // isMd5 true means the caller passes a value that is already hashed, so it is not hashed a
        // second time.
        if(!isMd5){
            password = StrMd5.MD5(password);
        }
        params.addQueryStringParameter("password",password);
        params.addQueryStringParameter("loginType",loginType);

        setPhoneid(params);
        setSign(params); //放在最后边

        post(params, callback);
    }

    /**
     * uid comes from the caller, not from the User singleton.
     */
    public static void my_binding_lists(int userId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("my_binding_lists");
        params.addQueryStringParameter("uid", userId);
        setSign(params); //放在最后边
        get(params, callback);
    }

    public static void binding_third_party_platform(int userId, int isRermove, String checkCode, ThirdPlatform.PlatformType platformType, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("binding_third_party_platform");
        params.addQueryStringParameter("uid", userId);
        params.addQueryStringParameter("isRermove", isRermove);
        params.addQueryStringParameter("chenk_code", checkCode);
        // The platform type goes in the body, so it is not signed; the other parameters are.
        params.addBodyParameter("type", platformType.value());
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * @param nick 昵称
     * @param gender 0-女，1-男
     * @param userPhoto 用户头像
     * @param checkCode 验证码
     * @param type 第三方平台类型
     */
    public static void other_login(String nick, int gender, String userPhoto, String checkCode, ThirdPlatform.PlatformType type, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("other_login");
        params.addQueryStringParameter("nick", nick);
        params.addQueryStringParameter("gender", gender);
        params.addQueryStringParameter("user_photo", userPhoto);
        params.addQueryStringParameter("chenk_code", checkCode);
        // The platform type is a body parameter and unsigned, as in binding_third_party_platform.
        params.addBodyParameter("type", type.value());
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * @param isTrue 0-查询手机号，1-绑定手机号
     * @param checkCode 检测码
     * @param type 账号类型
     */
    public static void bindingPhoneNumber(String phoneNumber, String code, int isTrue, String checkCode, int type, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("bindingPhoneNumber");
        params.addQueryStringParameter("phoneNumber", phoneNumber);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("chenk_code", checkCode);
        params.addQueryStringParameter("isTrue", isTrue);
        // type is a body parameter; the other four values and the action are signed.
        params.addBodyParameter("type", type);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * Only the phone number and the action are signed.
     */
    public static void issetphoneNumber(String phoneNumber, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("issetPhoneNumber");
        params.addQueryStringParameter("phoneNumber",phoneNumber);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * 根据手机号判断是否存在
     * @param phoneNumber	 用户名
     * @param code	验证码
     * @param isTrue 0-查询手机号，1-绑定手机号
     * @param chenk_code 检测码
     */
    public static void bindingphoneNumber(String phoneNumber, String code, int isTrue, String chenk_code, int type, Callback.CommonCallback<String> callback) {
        // The action name differs from bindingPhoneNumber's only in letter case; the parameters
        // sent are the same.
        ReqParams params = getReqParams("bindingphoneNumber");
        params.addQueryStringParameter("phoneNumber", phoneNumber);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("chenk_code",chenk_code);
        params.addQueryStringParameter("isTrue", isTrue);
        params.addBodyParameter("type", type);
        setSign(params); //放在最后边
        get(params, callback);
    }
    public static void setPassWord(String phoneNumber, String nick, int gender, String user_photo, String chenk_code, int type,String newPassword,String verificationCode, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("setPassWord");
        params.addQueryStringParameter("phoneNumber", phoneNumber);
        params.addQueryStringParameter("nick", nick);
        params.addQueryStringParameter("gender", gender);
        params.addQueryStringParameter("user_photo", user_photo);
        params.addQueryStringParameter("chenk_code",chenk_code);
        params.addQueryStringParameter("type", type);
        // Both the new password and its confirmation are hashed before sending.
        params.addQueryStringParameter("newPassword", StrMd5.MD5(newPassword));
        // verificationCode is hashed like a password and sent as verifyPassword.
        params.addQueryStringParameter("verifyPassword",StrMd5.MD5(verificationCode));
        setSign(params); //放在最后边
        post(params, callback);
    }
    /***
     *  注册
     * @param password 密码
     * @param  verificationCode 再次输入密码
     * @param phoneNumber 用户名
     */
    public static void register(String password, String verificationCode, String phoneNumber,String code,String imgCode,  Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("register");
        params.addQueryStringParameter("phoneNumber", phoneNumber);
        params.addQueryStringParameter("password", StrMd5.MD5(password));
        // The second password entry is hashed and sent as verifyPassword, next to the hashed
        // password.
        params.addQueryStringParameter("verifyPassword",StrMd5.MD5(verificationCode));
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("imgcode",imgCode);
        setPhoneid(params);
        setSign(params); //放在最后边
        post(params, callback);
    }

    /**
     * Shorter registration: no confirmation password and no image code, only the hashed password,
     * phone, code and phoneid.
     */
    public static void new_register(String password, String phoneNumber,String code,  Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("new_register");
        params.addQueryStringParameter("phoneNumber", phoneNumber);
        params.addQueryStringParameter("password", StrMd5.MD5(password));
        params.addQueryStringParameter("code", code);
        setPhoneid(params);
        setSign(params); //放在最后边
        post(params, callback);
    }

    /**
     * 获取验证码
     * @param phoneNumber 手机号
     * @param flag 1登录验证码，2注册验证码，3更改密码验证码
     */
    public static void get_MessageCode(String phoneNumber, int flag,int otherLogin, Callback.CommonCallback<String> callback) {
        // flag picks the kind of code per the javadoc; otherLogin is sent as other_login
        // unchanged.
        ReqParams params = getReqParams("get_MessageCode");
        params.addQueryStringParameter("phoneNumber", phoneNumber);
        params.addQueryStringParameter("flag", flag);
        params.addQueryStringParameter("other_login", otherLogin);
        setSign(params); //放在最后边
        // POST with only query parameters, so the success log shows no parameter pairs.
        post(params, callback);
    }

    /**
     *
     * @param uid  	    用户id
     * @param oldPassWord  原密码
     * @param newPassWord  新密码
     * @param code 	    接收手机验证码
     * @param phoneNumber     电话号码
     */
    public static void changePassword(int uid,String oldPassWord ,String newPassWord,String code,String phoneNumber, Callback.CommonCallback<String> callback){
        // uid comes from the caller; both old and new passwords are hashed.
        ReqParams params = getReqParams("change_password");
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("old_password", StrMd5.MD5(oldPassWord));
        params.addQueryStringParameter("new_password", StrMd5.MD5(newPassWord));
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("phoneNumber", phoneNumber);
        setSign(params); //放在最后边
        post(params, callback);
    }

    /**
     * 效验验证码
     * @param phoneNumber 手机号
     * @param code 验证码
     */
    public static void verificationCode(String phoneNumber, String code, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("verificationCode");
        // The key is all lower case here, unlike phoneNumber in the other calls.
        params.addQueryStringParameter("phonenumber", phoneNumber);
        params.addQueryStringParameter("code", code);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 修改密码
     * @param  uId  	    用户id
     * @param  uName        用户名
     * @param  password  新密码
     */
    public static void change_uPassWord(int uId,String uName, String password,Callback.CommonCallback<String> callback){
        // Hashes only the new password; no old password is sent.
        ReqParams params = getReqParams("change_uPassWord");
        params.addQueryStringParameter("uId", uId);
        params.addQueryStringParameter("uName", uName);
        params.addQueryStringParameter("new_password",StrMd5.MD5(password));
        setSign(params); //放在最后边
        post(params, callback);
    }

    /**
     * 检测昵称
     */
    public static void detection_nick(String name, Callback.CommonCallback<String> callback){
        // POST carrying only query parameters, so nothing but the URI appears in its log line.
        ReqParams params = getReqParams("detection_nick");
        params.addQueryStringParameter("nick", name);
        setSign(params); //放在最后边
        post(params, callback);
    }

    /**
     * 修改用户信息
     * @param nick 	    昵称
     * @param gender           性别
     * @param birthday  出生日期
     * @param area 	    地区
     * @param intro     介绍
     */
    public static void change_user_info(String nick, String gender, String birthday, String area, String intro,Callback.CommonCallback<String> callback){
        // uid is added first, before any of the optional profile fields.
        ReqParams params = getReqParams("change_user_info");
        setUserUid(params);
        // TextUtils.isEmpty is true for null and "", so each of these four fields is sent only
        // when it has text.
        if(!TextUtils.isEmpty(nick))
            params.addQueryStringParameter("nick", nick);
        if(!TextUtils.isEmpty(gender))
            params.addQueryStringParameter("gender", gender);
        if(!TextUtils.isEmpty(birthday))
            params.addQueryStringParameter("birthday", birthday);
        if(!TextUtils.isEmpty(area))
            params.addQueryStringParameter("area", area);

        // intro is sent unconditionally, unlike the four fields above.
        params.addQueryStringParameter("intro", intro);

        setSign(params); //放在最后边
        post(params, callback);
    }
    /**
     * 获取用户信息
     */
    public static void get_user_info(Callback.CommonCallback<String> callback){
        // Only the optional uid is sent; a logged-out user sends just the action.
        ReqParams params = getReqParams("get_user_info");
        setUserUid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * 视频首页 - 首页
     */
    public static void videoreading_homepage_recommend( int type,Callback.CommonCallback<String> callback){
        // type is added after uid and phoneid, still ahead of the sign.
        ReqParams params = getReqParams("videoreading_homepage_recommend");
        setPhoneid(params);
        setUserUid(params);
        params.addQueryStringParameter("type", type);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 视频首页
     * @param page
     */
    public static void get_videocontent_list( PageOne page, Callback.CommonCallback<String> callback){
        // Paged list with phoneid and the optional uid.
        ReqParams params = getReqParams("get_videocontent_list");
        setPhoneid(params);
        setUserUid(params);
        setPageOneParams(params, page);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 获取内容详情
     * @param callback
     */
    public static void get_content_detail(int id, Callback.CommonCallback<String> callback){
        // Content detail by id, with phoneid and the optional uid.
        ReqParams params = getReqParams("get_content_detail");
        setPhoneid(params);
        setUserUid(params);
        params.addQueryStringParameter("id", id);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 获取相关推荐&更多评论
     * @param id
     * @param callback
     */
    public static void get_content_relatedAndcomment(int id, Callback.CommonCallback<String> callback){
        // Same parameters as get_content_detail under another action.
        ReqParams params = getReqParams("get_content_relatedAndcomment");
        setPhoneid(params);
        setUserUid(params);
        params.addQueryStringParameter("id", id);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 获取收藏列表
     * @param type 1故事,2视频,3电子书,4课程,5,6音乐,7儿歌,8绘本,9点播
     *
     * 收藏说明：videocontenttypes：0:全部，1:味觉，2:视觉，3:听觉，4:嗅觉，5:触觉。
    storytypes:1:标准故事、2:有声、3:育儿、4:音像
     */
    public static void get_collect_list(int type, int videocontenttypes, int storytypes, PageOne pageOne, Callback.CommonCallback<String> callback) {
        // uid is optional here; a logged-out user sends no uid.
        ReqParams params = getReqParams("get_collect_list");
        setUserUid( params);
        params.addQueryStringParameter("type", type);
        // A sub-type of 0 leaves its key out rather than sending 0, for both video and story
        // sub-types.
        if(videocontenttypes!=0){
            params.addQueryStringParameter("videoContentType", videocontenttypes);
        }
        if(storytypes!=0){
            params.addQueryStringParameter("storyContentType", storytypes);
        }
        setPageOneParams(params, pageOne);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     *
     * @param id
     * @param collect_type 收藏type：1故事,2视频,3电子书,4课程,5,6音乐,7儿歌,8绘本,9点播
     * @param type 1为添加收藏，其它为删除收藏
     *
     *
     * 收藏说明：videocontenttypes：0:全部，1:味觉，2:视觉，3:听觉，4:嗅觉，5:触觉。
    storytypes:1:标准故事、2:有声、3:育儿、4:音像
     */
    public static void add_collect(int id, int collect_type, int type, int videocontenttypes, int storytypes, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("add_collect");
        setUserUid( params);
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type", collect_type);
        // type 1 sends model=add; any other value, e.g. 0 or 2, sends model=del.
        params.addQueryStringParameter("model", type == 1 ? "add" : "del");
        if(videocontenttypes!=0){
            params.addQueryStringParameter("videoContentType", videocontenttypes);
        }
        if(storytypes!=0){
            params.addQueryStringParameter("storyContentType", storytypes);
        }
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * No parameters besides the optional uid and phoneid.
     */
    public static void get_mysong_lists( Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("get_mysong_lists");
        setUserUid( params);
        setPhoneid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }

    public static void get_mysong_contentlists( int songId, PageOne pageOne, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("get_mysong_contentlists");
        setUserUid(params);
        setPhoneid(params);
        params.addQueryStringParameter("id", songId);
        // Overwrites the caller's PageOne size with 0 before it is read, so per_page=0 is sent and
        // the caller's object keeps size 0 afterwards.
        pageOne.setPageSize(0);
        setPageOneParams(params, pageOne);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * @param type 歌单类型，1=添加歌单，2=删除歌单，3=修改名称
     * @param songId 歌单id，type不为1时传此参数
     * @param songName 歌单名称，type不为2时传此参数
     */
    public static void change_mysong_lists(int type, int songId, String songName,  Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("change_mysong_lists");
        setUserUid( params);
        setPhoneid(params);
        params.addQueryStringParameter("type", type);
        // type 1 sends only title, type 2 only id, type 3 both id and title.
        if(type!=1){
            params.addQueryStringParameter("id", songId);
        }
        if(type!=2){
            params.addQueryStringParameter("title", songName);
        }
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * @param songId 歌单id
     * @param conentid 内容id
     * @param type 操作类型
     */
    public static void update_mysong_lists(int songId, String conentid, int type, Callback.CommonCallback<String> callback) {
        // The content id is a String, so several ids can be joined into it.
        ReqParams params = getReqParams("update_mysong_lists");
        setUserUid( params);
        setPhoneid(params);
        params.addQueryStringParameter("songId", songId);
        params.addQueryStringParameter("id", conentid);
        params.addQueryStringParameter("type", type);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 我的订阅
     *
     * @param callback
     */
    public static void get_subscribe_list(Callback.CommonCallback<String> callback) {
        // Only the optional uid is sent.
        ReqParams params = getReqParams("get_subscribe_list");
        setUserUid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }

    public static void add_subscribe(int id, int type, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("add_subscribe");
        params.addQueryStringParameter("id", id);
        setUserUid(params);
        // type 1 sends model=add and any other value model=del, as in add_collect.
        params.addQueryStringParameter("model", type == 1 ? "add" : "del");
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 根据参数不同，获取到 历史记录 缓存记录
     *
     * @param type 1：历史记录  2：缓存记录
     * @param page 分页获取
     * @param callback
     */
    public static void get_history_list(int type, PageOne page, Callback.CommonCallback<String> callback) {
        // type 1 asks for history, 2 for cached items.
        ReqParams params = getReqParams("get_history_list");
        setUserUid(params);
        setPhoneid(params);
        params.addQueryStringParameter("type", type);
        setPageOneParams(params, page);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 获取历史缓存总数
     *
     * @param callback
     */
    public static void getTotal(Callback.CommonCallback<String> callback) {
        // Totals by uid and phoneid.
        ReqParams params = getReqParams("getTotal");
        setUserUid(params);
        setPhoneid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }


    /**
     * 删除历史缓存的添加项
     *
     * @param type 1.删除历史记录,2打开缓存可编辑,3.关闭缓存可编辑,4删除缓存历史,5,6,7,8,9 缓存
     * @param id  要删除的id列表 英文逗号分隔
     * @param callback
     */
    public static void delhistory(int type, String id, Callback.CommonCallback<String> callback) {
        // id may hold several comma-joined ids in one value.
        ReqParams params = getReqParams("delhistory");
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("id", id);
        setUserUid(params);
        setPhoneid(params);
        setSign(params);
        get(params, callback);
    }

    /**
     * 根据手机唯一标识设置phoneid
     *
     * @param params
     */
    public static void setPhoneid(ReqParams params) {
        // DeviceUtils derives the id from the application instance; it is added for logged-in and
        // logged-out users alike.
        params.addQueryStringParameter("phoneid", DeviceUtils.getUniqueId(MyApplication.instance));
    }

    /**
     * 设置用户uid
     *
     * @param params
     */
    public static void setUserUid(ReqParams params) {
        // Adds the id whenever logged in, including 0, and unlike setUserInfoId does not check the
        // singleton for null.
        User user =  User.getInstance();
        if(user.isLogined()){
            params.addQueryStringParameter("uid", user.getUserId());
        }

    }
    /**
     * No parameters besides the action.
     */
    public static void get_hotsearch_lists(Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("get_hotsearch_lists");
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * 获取碎碎念信息
     */
    public static void get_hitstop_lists(Callback.CommonCallback<String> callback){
        // No parameters besides the action.
        ReqParams params = getReqParams("get_hitstop_lists");
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 获取碎碎念 评论列表
     * @param id
     * @param callback
     */
    public static void get_hitstopcontent_list(int id, Callback.CommonCallback<String> callback){
        // Comment list for one item, with the optional uid.
        ReqParams params = getReqParams("get_hitstopcontent_list");
        params.addQueryStringParameter("id", id);
        setUserUid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 添加评论 /点赞
     * @param id  内容id
     * @param type 内容类型
     * @param commentId 评论id
     * @param content   评论内容
     * @param callback
     */
    public static void add_comment(int id, int type, int commentId, String content,  Callback.CommonCallback<String> callback) {
        // commentId is always sent, e.g. as 0 when the caller has none.
        ReqParams params = getReqParams("add_comment");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("commentId", commentId);
        params.addQueryStringParameter("comment", content);
        setUserUid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * 添加电子相册评论 /点赞
     * @param id  内容id
     * @param commentId     作为commentId提交
     * @param content   评论内容
     * @param callback
     */
    public static void add_album_comment(int id, int commentId,  String content,  Callback.CommonCallback<String> callback) {
        // Same shape as add_comment without a type parameter, under the album action.
        ReqParams params = getReqParams("add_digitalalbumcomment");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("commentId", commentId);
        params.addQueryStringParameter("comment", content);
        setUserUid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     *
     * @param id 评论ID
     * @param model
     * @param type
     * @param callback
     */
    public static void userTop(int id, int model, int type,  Callback.CommonCallback<String> callback) {
        // Uses setUserInfoId, so uid is left out for a logged-in user whose id is 0.
        ReqParams params = getReqParams("userTop");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("model",model);
        params.addQueryStringParameter("type",type);
        setUserInfoId(params);
        setSign(params); //放在最后边
        get(params, callback);
    }


    /**
     *
     * @param id 评论ID
     * @param model 0-点赞，1-取消
     * @param callback
     */
    public static void albumDetailTop(int id,int model,  Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("digitalalbum_userTop");
        params.addQueryStringParameter("id", id);
        // model is sent under the key type.
        params.addQueryStringParameter("type", model);
        setUserInfoId(params);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * 根据条件查询用户评论
     * @param id
     */
    public static void get_comment_list(int id, PageOne page, Callback.CommonCallback<String> callback) {
        // Paging precedes the optional uid; both come before the sign.
        ReqParams params = getReqParams("get_comment_list");
        params.addQueryStringParameter("id", id);
        setPageOneParams(params, page);
        setUserUid(params);
        setSign(params); //放在最后边
        get(params, callback);

    }
    /**
     * Similar items by id, with uid and phoneid.
     */
    public static void get_similarToRecommend(int id, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("get_similarToRecommend");
        params.addQueryStringParameter("id", id);
        setUserUid(params);
        setPhoneid(params);
        setSign(params); //放在最后边
        get(params, callback);

    }
    /**
     * 获取点赞、评论、我的订阅数量
     * @param mode 1:我的订阅量,2:我的收藏量,3:视频点赞量,4:视频评论量
     *  5为非连载 单元收藏; 6视频单集点赞 7视频课程点赞 8教育视频评论 5文章单元收藏  7点播点赞  9点播评论量
     *  10绘本收藏 11绘本点赞  12音乐点赞 13儿歌点赞  14音乐评论量 15绘本评论量 16课程评论量
     **/
    public static void get_collect_top_subscribe(int mode, int collecttype, int toptype,int id, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("get_collect_top_subscribe");
        params.addQueryStringParameter("mode", mode);
        params.addQueryStringParameter("id", id);
        // collecttype and toptype are sent only when positive; 0 or a negative value leaves them
        // out.
        if(collecttype > 0)
        params.addQueryStringParameter("collecttype", collecttype);
        if(toptype > 0)
        params.addQueryStringParameter("toptype", toptype);
        setUserUid(params);
        setPhoneid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     *
     * @param id 课程ID
     * @param orderby 排序
     * @param type  10课程视频，11课程文章
     * @param callback
     */
    public static void get_all_easy_content_lists(int id,int type,int orderby,Callback.CommonCallback<String> callback){
        // All three ids are sent as given, including 0.
        ReqParams params = getReqParams("get_all_easy_content_lists");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("orderby", orderby);
        setUserUid(params);
        setPhoneid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * @param type  1故事,2视频,3电子书,4课程,5..6音乐,7儿歌,8绘本,9点播
     *
     */
    public static void get_category_list(int type,Callback.CommonCallback<String> callback){
        // type is sent as given; the no-argument overload below fixes it at 3.
        ReqParams params = getReqParams("get_category_list");
        params.addQueryStringParameter("type", type);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * The section id travels under the key sid.
     */
    public static void get_section_contentlist(int sectionid, PageOne pageOne, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("get_section_contentlist");
        params.addQueryStringParameter("sid", sectionid);
        setPageOneParams(params, pageOne);
        setSign(params); //放在最后边
        get(params, callback);

    }

    /**
     * 套餐列表
     */
    public static void packagePay_lists(Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("packagePay_lists");
        setUserUid(params);
        // type is the fixed string Android here, not a content type.
        params.addQueryStringParameter("type", "Android");
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * Only the package id is sent.
     */
    public static void packagePay_detail(int id, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("packagePay_detail");
        params.addQueryStringParameter("id", id);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * 个人套餐全部列表
     * @param callback
     */
    public static void  my_packagePay_lists(Callback.CommonCallback<String> callback){
        // Only the optional uid is sent.
        ReqParams params = getReqParams("my_packagePay_lists");
        setUserUid(params);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /***
     * 生成提交订单
     * @param packagePayId 套餐ID
     * @param model    1：套餐，2：vip 3钥匙套餐
     *
     */
    public static void addGoodsOrder(int packagePayId,int model, Callback.CommonCallback<String> callback){
        // Builds an order for a package, VIP or key package as chosen by model.
        ReqParams params = getReqParams("addGoodsOrder");
        User user = User.getInstance();
        // uid and uName are read straight from the singleton without a login check, so they are
        // sent whatever the singleton holds.
        params.addQueryStringParameter("uid", user.getUserId());
        params.addQueryStringParameter("uName", user.getUsername());
        params.addQueryStringParameter("packagePayId", packagePayId);
        params.addQueryStringParameter("model", model);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 支付
     * @param orderSn 订单编号
     * @param orderId   订单id
     * @param type 1微信2支付宝
     * @param model 1：套餐，2：vip，3:钥匙
     */
    public static void payment(String orderSn,int orderId,int type,int model, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("payment");
        params.addQueryStringParameter("order_sn", orderSn);
        params.addQueryStringParameter("order_id", orderId);
        // Only 1 and 2 map to a pay channel; any other value sends no type at all.
        if(type==1){
           params.addBodyParameter("type", "weixin");
        }else if(type==2){
              params.addBodyParameter("type", "alipay");
        }
        // type and appType are body parameters, so the sign covers order_sn, order_id and model
        // only.
        params.addBodyParameter("appType", 0);
        params.addQueryStringParameter("model", model);
        setSign(params); //放在最后边
        get(params, callback);
    }
    /**
     * 客户端是否支付成功的接口
     * @param orderSn 订单编号
     * @param orderId   订单id
     * @param model 1：套餐，2：vip
     */
    public static void returnpayment(String orderSn,int orderId,int model, Callback.CommonCallback<String> callback) throws Throwable{
        // Declares throws Throwable, so every caller must catch or rethrow, though nothing here
        // throws a checked exception.
        ReqParams params = getReqParams("returnpayment");
        params.addQueryStringParameter("order_sn", orderSn);
        params.addQueryStringParameter("order_id", orderId);
        params.addQueryStringParameter("model", model);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 查询我的已购接口(出售内容)
     * @param type   0时获取所有内容，1获取试听列表，2获取已缓存，3已缓存列表信息
     * @param page   分页
     */
    public static void get_mypurchased(int type, PageOne page,  Callback.CommonCallback<String> callback){
        // type 0 asks for all purchased content; paging and the optional uid follow.
        ReqParams params = getReqParams("get_mypurchased");
        params.addQueryStringParameter("type", type);
        setUserUid(params);
        setPageOneParams(params, page);
        setSign(params); //放在最后边
        get(params, callback);
    }

    /**
     * 对点赞的评论列表等获取的总数进行操作(+1)
     * @param id      点赞评论的ID
     * @param type    类型7:点播,8:课程,9:非连载 单元,消息2中的10福利社
     * @param streamType   返回vedio标识 消息1中的0文章，1视频  福利社
     * @param mode      获取总数的模式，0：+1，1:获取总数
     * @param callback
     */
    public static void set_total(int id,int type, String streamType,int mode,Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("set_total");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type", type);
        setPhoneid(params);
        setUserUid(params);
        // streamType is a String, sent as given.
        params.addQueryStringParameter("streamType", streamType);
        params.addQueryStringParameter("mode", mode);
        setSign(params); //放在最后边
        get(params, callback);
    }


    /**
     * 获取分享链接
     * @param callback
     */
    public static void getShareUrl(Callback.CommonCallback<String> callback){
        // Only the action is sent.
        ReqParams params = getReqParams("getAppShareUrl");
        setSign(params);
        get(params, callback);
    }
    /**
     * 获取移动端首页信息
     * @param callback
     */
    public static void get_MobileHomePage(Callback.CommonCallback<String> callback) throws Throwable{
        // Declares throws Throwable, so callers must catch or rethrow it.
        ReqParams params = getReqParams("get_MobileHomePage");
        setSign(params);
        get(params, callback);
    }

    /**
     * 兑换码钥匙兑换
     * @param codekey 兑换码
     * @param callback
     */
    public static void exchange_vipcodekey(String codekey, Callback.CommonCallback<String> callback) throws Throwable{
        // The code key and the optional uid are signed together.
        ReqParams params = getReqParams("exchange_vipcodekey");
        params.addQueryStringParameter("codekey", codekey);
        setUserUid(params);
        setSign(params);
        get(params, callback);
    }
    /**
     * 儿童馆 - 主页
     */
    public static void get_children_homepage_recommend(Callback.CommonCallback<String> callback){
        // Only the action is sent.
        ReqParams params = getReqParams("get_children_homepage_recommend");
        setSign(params);
        get(params, callback);
    }
    /** 儿童馆 - 列表 - 更多
     *
     * @param id
     * @param page
     * @param callback
     */
    public static void get_childrenforcontent_lists(int id, PageOne page, Callback.CommonCallback<String> callback){
        // The id travels under the key section_id.
        ReqParams params = getReqParams("get_childrenforcontent_lists");
        params.addQueryStringParameter("section_id", id);
        setPageOneParams(params, page);
        setSign(params);
        get(params, callback);

    }

    /**
     * @param orderBy 作为orderby提交
     * @param callback
     */
    public static void get_digitalalbum_homepage(int orderBy, PageOne page, Callback.CommonCallback<String> callback){
        // orderBy goes under the key orderby, after the optional uid.
        ReqParams params = getReqParams("get_digitalalbum_homepage");
        setUserUid(params);
        params.addQueryStringParameter("orderby", orderBy);
        setPageOneParams(params, page);
        setSign(params);
        get(params, callback);
    }

    /**
     * Album detail with paging, uid and phoneid.
     */
    public static void get_digitalalbum_detail(int id, PageOne page, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("get_digitalalbum_detail");
        setUserUid(params);
        setPhoneid(params);
        params.addQueryStringParameter("id", id);
        setPageOneParams(params, page);
        setSign(params);
        get(params, callback);
    }

    /**
     * Paging comes before the optional uid.
     */
    public static void get_integralMall_homepage(PageOne page, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("get_integralMall_homepage");
        setPageOneParams(params, page);
        setUserUid(params);
        setSign(params);
        get(params, callback);
    }

    /**
     *
     * @param callback
     */
    public static void get_integralMall_contents(String id, Callback.CommonCallback<String> callback){
        // The item id is a String here.
        ReqParams params = getReqParams("get_integralMall_contents");
        params.addQueryStringParameter("id", id);
        setSign(params);
        get(params, callback);
    }
    /**
     * Paged album comments with the optional uid.
     */
    public static void get_digitalalbumcomment_lists(int id, PageOne page, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("get_digitalalbumcomment_lists");
        setUserUid(params);
        params.addQueryStringParameter("id", id);
        setPageOneParams(params, page);
        setSign(params);
        get(params, callback);
    }

    /**
     * 提交订单
     * @param payId 上面返回的字段
     *@param model 1点播、2福利社、
     *
     */
    public static void addSubmitCourseOrder(int payId,int model, Callback.CommonCallback<String> callback) {
        // Same user fields as addGoodsOrder, read without a login check.
        ReqParams params = getReqParams("addSubmitCourseOrder");
        User user = User.getInstance();
        params.addQueryStringParameter("uid", user.getUserId());
        params.addQueryStringParameter("uName", user.getUsername());
        params.addQueryStringParameter("payId", payId);
        params.addQueryStringParameter("model", model);
        setSign(params); //放在最后边
        // POST with only query parameters, so the log label shows the bare URI.
        post(params, callback);
    }

    /**
     * 点播提交订单接口
     * @param orderSN 订单编号
     * @param orderId 订单id
     * @param payType 1微信2支付宝
     * @param model   2点播、3福利社
     */
    public static void paymentCourseContents(String orderSN, int orderId, int payType,int model, Callback.CommonCallback<String> callback) {
        // Like payment but sent as POST, without appType, and with uid through setUserInfoId.
        ReqParams params = getReqParams("paymentCourseContents");
        params.addQueryStringParameter("order_sn", orderSN);
        params.addQueryStringParameter("order_id", orderId);

        // Only 1 and 2 add a type; other values send none, and type is a body parameter so it is
        // unsigned.
        if(payType==1){
            params.addBodyParameter("type", "weixin");
        }else if(payType==2){
            params.addBodyParameter("type", "alipay");
        }
        params.addQueryStringParameter("model", model);
        setUserInfoId(params);
        setSign(params);
        post(params, callback);
    }

    /**
     * 点播客户端是否支付成功的接口
     * @param orderSn 订单编号
     * @param orderId   订单id
     *
     *  @param  model   2点播、3福利社
     */
    public static void returnpaymentCourseContents(String orderSn,int orderId,int model, Callback.CommonCallback<String> callback) throws Throwable{
        // Order check for the model chosen by the caller, with uid when logged in.
        ReqParams params = getReqParams("returnpaymentCourseContents");
        params.addQueryStringParameter("order_sn", orderSn);
        params.addQueryStringParameter("order_id", orderId);
        params.addQueryStringParameter("model", model);
        setUserInfoId(params);
        setSign(params); //放在最后边
        post(params, callback);
    }


    /**
     * Same user fields as addSubmitCourseOrder but without model.
     */
    public static void addSubmitOrder(int payId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("addSubmitOrder");
        User user = User.getInstance();
        params.addQueryStringParameter("uid", user.getUserId());
        params.addQueryStringParameter("uName", user.getUsername());
        params.addQueryStringParameter("payId", payId);
        setSign(params); //放在最后边
        post(params, callback);
    }

    /**
     * @param orderSN 订单编号
     * @param orderId 订单id
     * @param payType 1微信2支付宝
     */
    public static void paymentContents(String orderSN, int orderId, int payType, Callback.CommonCallback<String> callback) {
        // Same pay-channel mapping as paymentCourseContents, without model.
        ReqParams params = getReqParams("paymentContents");
        params.addQueryStringParameter("order_sn", orderSN);
        params.addQueryStringParameter("order_id", orderId);

        if(payType==1){
            params.addBodyParameter("type", "weixin");
        }else if(payType==2){
            params.addBodyParameter("type", "alipay");
        }

        setUserInfoId(params);
        setSign(params);
        post(params, callback);
    }
    /**
     * @param orderSn 订单编号
     * @param orderId   订单id
     *
     * @param callback
     * @throws Throwable
     */
    public static void returnpaymentContents(String orderSn,int orderId, Callback.CommonCallback<String> callback) throws Throwable{
        // Order check without model, uid through setUserInfoId.
        ReqParams params = getReqParams("returnpaymentContents");
        params.addQueryStringParameter("order_sn", orderSn);
        params.addQueryStringParameter("order_id", orderId);
        setUserInfoId(params);
        setSign(params); //放在最后边
        post(params, callback);
    }
    /**
     * 获取签到信息
     * @param callback
     * @throws Throwable
     */
    public static void requestUserSign(Callback.CommonCallback<String> callback) throws Throwable{
        // Sign-in information by uid, sent as POST.
        ReqParams params = getReqParams("get_user_signiIinfo");
        setUserInfoId(params);
        setSign(params);
        post(params, callback);
    }

    /**
     * 获取个人常用地址
     * @param phoneNumber
     * @param callback
     */
    public static void  get_myshippingAddress( String phoneNumber, Callback.CommonCallback<String> callback){
        // The phone number comes from the caller here, while update_myshippingAddress reads it
        // from the logged-in user.
        ReqParams params = getReqParams("get_myshippingAddress");
        params.addQueryStringParameter("phoneNumber", phoneNumber);
        setUserUid(params);
        setSign(params);
        get(params, callback);
    }

    /**
     * 新增常用地址
     * @param type    add 增加，update 修改
     * @param  id 需要修改的id，多个以英文，分隔
     * @param userName
     * @param gender  1男 2女
     * @param shippingPhoneNumber 电话号码
     * @param address
     * @param defaultAddress 0不默认，1表示默认，默认只能有一个
     *
     * @param callback
     */
    public static void  update_myshippingAddress(String type, String id, String userName,String gender, String shippingPhoneNumber,String address,String defaultAddress, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("update_myshippingAddress");
        User user = User.getInstance();
        // The phone number is taken from the user only when logged in; otherwise no phoneNumber is
        // sent.
        if(user.isLogined()){
            params.addQueryStringParameter("phoneNumber", user.getPhone());
        }

        params.addQueryStringParameter("type", type);
        // type must be non-null because equals is called on it; only "update" sends id, so "add"
        // never does.
        if(type.equals("update")){
            params.addQueryStringParameter("id",id);
        }
        params.addQueryStringParameter("userName", userName);
        params.addQueryStringParameter("gender", gender);
        params.addQueryStringParameter("shippingPhoneNumber",shippingPhoneNumber);
        params.addQueryStringParameter("address",address);
        // Sent under the key default.
        params.addQueryStringParameter("default",defaultAddress);
        setUserUid(params);

        setSign(params);
        post(params, callback);
    }


    /**
     * 我的兑换
     * @param page
     * @param callback
     */
    public static void get_myexchange_lists( PageOne page, Callback.CommonCallback<String> callback){
        // Paged exchange list with the optional uid.
        ReqParams params = getReqParams("get_myexchange_lists");
        setPageOneParams(params, page);
        setUserUid(params);
        setSign(params);
        get(params, callback);
    }

    /**
     * 我的兑换详情
     * @param order_id
     * @param callback
     */
    public static void get_myexchangecontents( String order_id, Callback.CommonCallback<String> callback){
        // The order id is a String here.
        ReqParams params = getReqParams("get_myexchangecontents");
        params.addQueryStringParameter("order_id", order_id);
        setUserUid(params);
        setSign(params);
        get(params, callback);
    }
    /**
     * 积分商城提交兑换
     */
    public static void  addSubmitIntegralMallOrder(String id ,String shippingAddressId,String numbers, Callback.CommonCallback<String> callback){
        // Item id, address id and count are Strings, sent as given.
        ReqParams params = getReqParams("addSubmitIntegralMallOrder");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("shippingAddressId", shippingAddressId);
        params.addQueryStringParameter("numbers", numbers);
        setUserUid(params);
        setSign(params);
        post(params, callback);
    }

    /**
     * 提交兑换-返回实物数量
     * @param order_id
     * @param order_sn
     * @param callback
     */
    public static void  submit_myshipping(String order_id, String order_sn, Callback.CommonCallback<String> callback){
        // Both order keys are sent as given, followed by the optional uid.
        ReqParams params = getReqParams("submit_myshipping");

            params.addQueryStringParameter("order_id",order_id );
        params.addQueryStringParameter("order_sn", order_sn);
        setUserUid(params);
        setSign(params);
        get(params, callback);
    }
    /**
     * 我的积分
     * @param page
     * @param callback
     */
    public static void get_myintegrals( PageOne page, Callback.CommonCallback<String> callback){
        // Paged points list with the optional uid.
        ReqParams params = getReqParams("get_myintegrals");
        setPageOneParams(params, page);
        setUserUid(params);
        setSign(params);
        get(params, callback);
    }
    /**
     * 获取内容分类
     * @param callback
     */
    public static void get_category_list(Callback.CommonCallback<String> callback){
        // Same action as get_category_list(int) with type fixed at 3.
        ReqParams params = getReqParams("get_category_list");
        params.addQueryStringParameter("type",3 );
        setSign(params);
        get(params, callback);
    }

    /**
     * 分类下所有列表/分页
     * @param id
     * @param page
     * @param callback
     */
    public static void get_shortvideocontent_list( String id, PageOne page, Callback.CommonCallback<String> callback){
        ReqParams params = getReqParams("get_shortvideocontent_list");
        // id + "" turns a null id into the text "null" instead of failing.
        params.addQueryStringParameter("id", id+"");
        setPageOneParams(params, page);
        setUserUid(params);
        setSign(params);
        get(params, callback);
    }

    /**
     * Actions of the older screens (ui/singer, ui/library, ui/conveninece, ui/news, ui/folktale,
     * ui/collect); each action is named as its method, like the others here.
     * get_section_list: one page of the items of a channel section.
     */
    public static void get_section_list(int id, PageOne page, Callback.CommonCallback<String> callback) {
        // Paged items of one section by id.
        ReqParams params = getReqParams("get_section_list");
        params.addQueryStringParameter("id", id);
        setPageOneParams(params, page);
        setSign(params);
        get(params, callback);
    }

    /** One page of the contents of an "other" column type (news, convenience services). */
    public static void get_other_contentlist(int type, PageOne page, Callback.CommonCallback<String> callback) {
        // Paged contents of one column type.
        ReqParams params = getReqParams("get_other_contentlist");
        params.addQueryStringParameter("type", type);
        setPageOneParams(params, page);
        setSign(params);
        get(params, callback);
    }

    /** Every category of the old "all categories" page. */
    public static void get_classify_lists(Callback.CommonCallback<String> callback) {
        // Only the action is sent.
        ReqParams params = getReqParams("get_classify_lists");
        setSign(params);
        get(params, callback);
    }

    /** The old story home page with recommendNum recommended items. */
    public static void storyHomePage(int recommendNum, Callback.CommonCallback<String> callback) {
        // recommend_num is a query parameter here, so it is signed, unlike in homepage_recommend.
        ReqParams params = getReqParams("storyHomePage");
        params.addQueryStringParameter("recommend_num", recommendNum);
        setSign(params);
        get(params, callback);
    }

    /** Removes collected items, ids joined by commas (add_collect with model "del"). */
    public static void del_collect(String ids, Callback.CommonCallback<String> callback) {
        // Reuses the add_collect action with no type parameter, and several ids may be joined into
        // one value.
        ReqParams params = getReqParams("add_collect");
        setUserUid(params);
        params.addQueryStringParameter("id", ids);
        // model is always del here; this method never adds.
        params.addQueryStringParameter("model", "del");
        setSign(params);
        get(params, callback);
    }

    /**
     * Api请求参数{@linkplain RequestParams}
     * 重载了父类的addXXXParameter方法,参数值统一转为字符串
     */
    public static class ReqParams extends RequestParams {

        /**
         * Every URL given to ReqParams, including those from getBL_ReqParams, passes through
         * Config.server first.
         */
        public ReqParams(String url) {
            super(Config.server(url));
        }

        /**
         * int and other non-String values autobox and bind to this overload, becoming their
         * String.valueOf text, e.g. 15 becomes "15"; String arguments bind to the inherited String
         * overload instead.
         */
        public void addBodyParameter(String key, Object value) {
            addBodyParameter(key, String.valueOf(value));
        }

        /**
         * The same conversion for query parameters: uid 12 is added as "12" and so appears as
         * uid=12 in the signed string.
         */
        public void addQueryStringParameter(String key, Object value){
            addQueryStringParameter(key, String.valueOf(value));
        }
    }
}
