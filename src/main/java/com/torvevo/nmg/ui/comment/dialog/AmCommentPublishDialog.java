/*
 * Shows a no-title comment input dialog for an AmContent item and posts the typed text through
 * AmApi.addCommentData, with a ProgressDialog up while the request runs. setAmContent must be
 * called before publishing, because the publish handler reads the content's type, real id, title
 * and code, and uses the raffle id cached from it. When the response's suc field is 1, the dialog
 * closes. If a related raffle id is also set, a draw-chance request follows: a successful result
 * opens the raffle dialog for users with a bound phone, or sends other users to UserInfoActivity.
 * The back key is intercepted, so non-empty text needs a second press to be discarded.
 */
package com.torvevo.nmg.ui.comment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.dialog.ObtainRaffleDialog;
import com.torvevo.nmg.ui.handler.AmOpenHandler;
import com.torvevo.nmg.ui.handler.ShakeChanceHandler;
import com.torvevo.nmg.ui.user.UserInfoActivity;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;

import org.json.JSONException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  发表评论输入对话框
 */

public class AmCommentPublishDialog extends Dialog {

    /**
     * Bound by x.view().inject in init and null until then, so init must inject before it touches
     * the field.
     */
    @ViewInject(R.id.comment_edit)
    private EditText edit;

    /**
     * The single progress dialog reused by showProgressDialog; null until it is first shown.
     */
    private ProgressDialog dialog;

    private AmContent content;
    /**
     * Copied from the content in setAmContent. A value above zero turns on the raffle-chance step
     * after a successful post, so the default zero (setAmContent never called) skips that step.
     */
    private int relatedRaffleId;
    private Context context;
    /**
     * Time in milliseconds of the last discard warning; starting at 0 makes the first back press
     * with text always warn.
     */
    private long lastTime = 0;

    public AmCommentPublishDialog(Context context) {
        super(context);
        init(context);
    }

    public AmCommentPublishDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected AmCommentPublishDialog(Context context, boolean cancelable,
                                     OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Must come before any publish click, because the handler dereferences content; passing null
     * throws here, since getRelatedRaffleId is called on it.
     */
    public void setAmContent(AmContent content) {
        this.content = content;
        this.relatedRaffleId = content.getRelatedRaffleId();
    }

    /**
     * Shared by all three constructors. requestWindowFeature has to run before setContentView, and
     * injection needs the inflated view, so these steps must stay in this order. Touches outside
     * don't close the dialog, which leaves the back key as the guarded way out.
     */
    private void init(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_comment_publish, null);
        setContentView(view);
        x.view().inject(this, view);
        edit.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When onClose reports the press as consumed, the dialog stays open; otherwise the default
        // back handling goes ahead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean handle = onClose();
            if (handle) {
                return true;
            } else {
                super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true (consume the press) only when there is text and more than 2800 ms have passed
     * since the last warning. Example: with text present, a press at t warns and records t. A
     * second press at t+1000 gives 1000, which is not over 2800, so it returns false and the
     * dialog closes. A press at t+3000 instead warns again. Empty text never blocks closing.
     */
    private boolean onClose() {
        String comment = edit.getText().toString();
        if (!TextUtils.isEmpty(comment) && (System.currentTimeMillis() - lastTime) > 2800) {
            ToastUtils.showToast("再按一次舍弃评论内容");
            lastTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    protected void showProgressDialog(String message) {
        showProgressDialog("", message);
    }

    /**
     * Reuses the visible progress dialog by updating its title and message; otherwise it creates
     * and shows a new one.
     */
    protected void showProgressDialog(String title, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setTitle(title);
            dialog.setMessage(message);
        } else {
            dialog = ProgressDialog.show(getContext(), title, message);
        }
    }

    /**
     * Does nothing when no progress dialog is showing, so both the success path and the error path
     * can call it.
     */
    protected void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Event(R.id.btn_publish)
    private void onClickPublish(View v) {
        String comment = edit.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showToast("请填写评论内容");
        } else {
            showProgressDialog("正在发表评论...");
            try {
                // The response is JSON with an integer suc and a message string, and that message
                // is shown as a toast whatever suc is.
                AmApi.addCommentData(content.getContentType(), content.getRealId(), comment,
                        content.getTitle(), "", content.getCode(), new CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            dismissProgressDialog();
                            JSONObject obj = new JSONObject(result);
                            int suc = obj.getInt("suc");
                            String msg = obj.getString("message");
                            ToastUtils.showToast(msg);
                            // Only suc == 1 counts as posted; any other value leaves this input
                            // dialog open with its text kept.
                            if (suc == 1) {
                                AmJsonParser.filterData(result);
                                dismiss();
                                if (relatedRaffleId > 0) {
                                    // The raffle id, the content's real id and the 6 are passed as
                                    // they are. Only a callback with isSuccess true goes on, and
                                    // daffleForm carries the form used to open the lottery below.
                                    ShakeChanceHandler.getDrawRaffleChance(context,
                                            relatedRaffleId, content.getRealId(), 6,
                                            new CallbackInterface1() {
                                                @Override
                                                public void onComplete(boolean isSuccess, final int daffleForm) {
                                                    if (isSuccess) {
                                                        // Users with a bound phone get the raffle dialog;
                                                        // others get a long toast asking them to bind a
                                                        // phone and are sent to UserInfoActivity.
                                                        if (User.getInstance().isBindPhone()) {
                                                            AmOpenHandler.openObtainRaffleDialog(context, new ObtainRaffleDialog.OnClickPositiveListener() {
                                                                @Override
                                                                public void onClickPositive() {
                                                                    // This local AmContent shadows the field and
                                                                    // describes the lottery to open: LOTTERY type, the
                                                                    // related raffle id, the form from the callback and
                                                                    // lottery_type 2.
                                                                    AmContent content = new AmContent();
                                                                    content.setRaffleForm(daffleForm);
                                                                    content.setType(AmContent.Type.LOTTERY);
                                                                    content.setId(relatedRaffleId);
                                                                    content.setLottery_type(2);
                                                                    AmOpenHandler.openContent(context, content);
                                                                }
                                                            });
                                                        } else {
                                                            ToastUtils.showToastLong("请绑定手机号并参与直播评论，就有机会获得抽奖资格");
                                                            Intent intent = new Intent(context, UserInfoActivity.class);
                                                            context.startActivity(intent);
                                                        }
                                                    }
                                                }
                                            });
                                }
                            }

                        } catch (JSONException e) {
                            // A response that isn't the expected JSON shows the failure toast; the
                            // progress dialog was already dismissed as the first step.
                            e.printStackTrace();
                            ToastUtils.showToast("评论失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Request errors show the failure toast and hide the progress dialog, but
                        // keep the input dialog open with its text.
                        ToastUtils.showToast("评论失败");
                        dismissProgressDialog();
                    }
                });
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
