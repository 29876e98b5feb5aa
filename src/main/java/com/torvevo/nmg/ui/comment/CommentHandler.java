/*
 * Static helpers that post comments and toggle likes through Api, show the server's message as a
 * toast, and report the outcome through callbacks. The three add_* methods share one flow: check
 * login, reject text that is empty once spaces are removed, send it, and on a parsed success clear
 * the input, toggle the keyboard and call the callback with true. The two like methods are gated
 * on OpenHandler.openUserLogin, prefix the toast with the action, and report success only when the
 * response code is "000".
 */
package com.torvevo.nmg.ui.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.base.CallbackInterfaceNum;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.ToastUtils;

import org.xutils.common.Callback;

public class CommentHandler {

    /**
     * A fatherId of 0 posts a top-level comment, and any other value posts a reply. The callback
     * is called only on success, with num 0; a rejected or non-success response leaves it
     * uncalled, so callers do not reload.
     */
    public static void add_comment(int objId, int type, int fatherId, final EditText
            editText, final Context context, final CallbackInterface1 callback) {
        if (User.getInstance().isLogined()) {
            String content = editText.getEditableText().toString();
            // Only the space character is removed for this check, so "   " is rejected, while the
            // text that is sent still contains its spaces.
            if (TextUtils.isEmpty(content.replace(" ", ""))) {
                ToastUtils.showToast("评论内容不能为空~");
                return;
            }
            com.torvevo.nmg.api.Api.add_comment(objId, type, fatherId, content, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // The toast shows the server's message whether or not the response reports
                    // success.
                    ToastUtils.showToast(JsonParser.getMessageState(result).getMessage());
                    if (JsonParser.isSuccess(result)) {
                        editText.setText("");
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles the soft keyboard with the same call CommentFragment uses to
                        // open it for a reply.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        if (callback != null) {
                            callback.onComplete(true, 0);
                        }
                    }
                }
            });
        } else {
            OpenHandler.openUserLogin(context);
        }
    }

    /**
     * Same flow as add_comment, but it has no parent id and sends through Api.add_album_comment.
     */
    public static void add_album_comment(int objId, int type, final EditText editText, final Context
            context, final CallbackInterface1
                                                 callback) {
        if (User.getInstance().isLogined()) {
            String content = editText.getEditableText().toString();
            if (TextUtils.isEmpty(content.replace(" ", ""))) {
                ToastUtils.showToast("评论内容不能为空~");
                return;
            }
            com.torvevo.nmg.api.Api.add_album_comment(objId, type, content, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    ToastUtils.showToast(JsonParser.getMessageState(result).getMessage());
                    if (JsonParser.isSuccess(result)) {
                        editText.setText("");
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        if (callback != null) {
                            callback.onComplete(true, 0);
                        }
                    }
                }
            });
        } else {
            OpenHandler.openUserLogin(context);
        }
    }

    /**
     * Same flow as add_comment, but it also parses the comment count string from the response and
     * passes it as the third argument to CallbackInterfaceNum.
     */
    public static void add_commentNum(int objId, int type, int fatherId, final EditText
            editText, final Context context, final CallbackInterfaceNum callback) {
        if (User.getInstance().isLogined()) {
            String content = editText.getEditableText().toString();
            if (TextUtils.isEmpty(content.replace(" ", ""))) {
                ToastUtils.showToast("评论内容不能为空~");
                return;
            }
            com.torvevo.nmg.api.Api.add_comment(objId, type, fatherId, content, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    ToastUtils.showToast(JsonParser.getMessageState(result).getMessage());
                    if (JsonParser.isSuccess(result)) {
                        editText.setText("");
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        String commentNum = JsonParser.getCommentNum(result);
                        if (callback != null) {
                            callback.onComplete(true, 0, commentNum);
                        }
                    }
                }
            });
        } else {
            OpenHandler.openUserLogin(context);
        }
    }

    /**
     * @param type     2:评论
     * @param changeTo 1：点赞，2:取消点赞
     */
    public static void setTop(final Context mContext, int objId, int type,
                              final int changeTo,
                              final CallbackInterface1 callback) {
        // Continues only when openUserLogin returns true; otherwise nothing is sent and the
        // callback is never called.
        if (OpenHandler.openUserLogin(mContext)) {
            try {
                Api.userTop(objId, type, changeTo, new Callback
                        .CommonCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        BackMessage messageState = JsonParser.getMessageState(s);
                        // The toast text is the action word for changeTo (1 for like, anything
                        // else for cancel) followed by the server message. It stays empty when the
                        // response cannot be parsed.
                        String message = "";
                        if (messageState != null) {
                            message = (changeTo == 1 ? "点赞" : "取消点赞") + messageState
                                    .getMessage();
                        }
                        ToastUtils.showToast(message + "");
                        if (messageState != null) {
                            // Only the code "000" counts as success; any other code or an unparsed
                            // response reports false along with the requested state.
                            if (messageState.getCode().equals("000")) {
                                if (callback != null) {
                                    callback.onComplete(true, changeTo);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onComplete(false, changeTo);
                                }
                            }
                        } else {
                            if (callback != null)
                                callback.onComplete(false, changeTo);
                        }
                    }

                    // On error the caller gets a failure with the requested state.
                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        if (callback != null)
                            callback.onComplete(false, changeTo);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        // Unlike the other failure paths, this passes 0 instead of changeTo;
                        // CommentFragment ignores newState whenever success is false.
                        if (callback != null)
                            callback.onComplete(false, 0);
                    }

                    @Override
                    public void onFinished() {
                    }
                });

            } catch (Throwable e) {
                // Catches exceptions thrown while issuing the request; they are printed and the
                // callback is not called.
                e.printStackTrace();
            }

        }
    }


    /**
     * Same flow as setTop but sent through Api.albumDetailTop. Here type acts as changeTo: 1
     * labels the toast as a like, any other value as a cancel, and it is echoed back as newState.
     */
    public static void setDigitalAlbumTop(final Context mContext, int albumId, final int type,
                                          final CallbackInterface1 callback) {
        if (OpenHandler.openUserLogin(mContext)) {
            try {
                Api.albumDetailTop(albumId, type, new Callback
                        .CommonCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        BackMessage messageState = JsonParser.getMessageState(s);
                        String message = "";
                        if (messageState != null) {
                            message = (type == 1 ? "点赞" : "取消点赞") + messageState
                                    .getMessage();
                        }
                        ToastUtils.showToast(message + "");
                        if (messageState != null) {
                            if (messageState.getCode().equals("000")) {
                                if (callback != null) {
                                    callback.onComplete(true, type);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onComplete(false, type);
                                }
                            }
                        } else {
                            if (callback != null)
                                callback.onComplete(false, type);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        if (callback != null)
                            callback.onComplete(false, type);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        // As in setTop, cancellation reports 0 rather than the requested type.
                        if (callback != null)
                            callback.onComplete(false, 0);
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
}
