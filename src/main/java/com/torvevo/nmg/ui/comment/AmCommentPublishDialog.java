/*
 * A dialog without a title for writing a comment on an AmContent and posting it. setAmContent must
 * be called before publishing: it stores the related raffle id, and the publish click reads the
 * content's type, id, title and code. Publishing shows a progress dialog, sends the text through
 * AmApi.addCommentData and reads suc and message from the JSON reply. When suc is 1, the dialog
 * closes and, if a related raffle exists, ShakeChanceHandler is asked for a draw chance. A granted
 * chance opens the raffle dialog for users with a bound phone and sends other users to
 * UserInfoActivity.
 */
package com.torvevo.nmg.ui.comment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.handle.ShakeChanceHandler;
import com.torvevo.nmg.ui.shake.dialog.ObtainRaffleDialog;
import com.torvevo.nmg.ui.user.UserInfoActivity;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;

import org.json.JSONException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AmCommentPublishDialog extends Dialog {

    private AmContent content;
    /**
     * Reads the raffle id straight away, so amContent must not be null.
     */
    public void setAmContent(AmContent amContent) {
        this.content = amContent;
        relatedRaffleId = content.getRelatedRaffleId();
    }

    @ViewInject(R.id.comment_edit)
    private EditText edit;

    /**
     * Kept so that the raffle flow and UserInfoActivity can still start after this dialog has been
     * dismissed.
     */
    private Context context;
    private ProgressDialog dialog;
    /**
     * A value above zero triggers the draw-chance request after a successful post.
     */
    private int relatedRaffleId;

    /**
     * Time of the last discard warning in milliseconds; starting at 0 makes the first back press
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

    protected AmCommentPublishDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Shared by all constructors. The no-title feature is requested before setContentView, as
     * Android requires. Injection runs after the view exists, so edit is set before it takes
     * focus.
     */
    private void init(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside does not close the dialog, so the text can only be lost through the
        // back-key check or a successful post.
        setCanceledOnTouchOutside(false);
        View v = getLayoutInflater().inflate(R.layout.dialog_comment_publish, null);
        setContentView(v);
        x.view().inject(this, v);
        edit.requestFocus();
    }

    /**
     * Back is consumed while onClose asks for confirmation; otherwise the key goes to the default
     * Dialog handling, which closes the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onClose() == true) {
                return true;
            } else {
                super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true to hold the dialog open. Empty text never holds. Example: with text, a back
     * press at t=10 s shows the toast and is held. A second press at t=12 s is 2 s later, under
     * 2800 ms, so the dialog closes. A press at t=14 s instead would warn again.
     */
    private boolean onClose() {
        if (TextUtils.isEmpty(edit.getText().toString()) == true) {
            return false;
        }
        if ((System.currentTimeMillis() - lastTime) > 2800) {
            ToastUtils.showToast("再按一次舍弃评论内容");
            lastTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    protected void showProgressDialog(String msg) {
        showProgressDialog("", msg);
    }

    /**
     * If a progress dialog is already showing, its title and message are updated, so a second one
     * is not stacked on top.
     */
    protected void showProgressDialog(String title, String msg) {
        if (null != dialog && dialog.isShowing()) {
            dialog.setTitle(title);
            dialog.setMessage(msg);
        } else {
            dialog = ProgressDialog.show(getContext(), title, msg);
        }
    }

    protected void dismissProgressDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Event(R.id.publish)
    private void onClickPublish(View v) {
        // Empty text only shows a toast and sends nothing.
        String commentEdit = edit.getText().toString();
        if (TextUtils.isEmpty(commentEdit)) {
            ToastUtils.showToast("请填写评论内容");
            return;
        }
        showProgressDialog("正在发表评论...");
        try {
            AmApi.addCommentData(content.getContentType(), content
                    .getRealId(), commentEdit, content.getTitle(), "", content
                    .getCode(), new CallBack<String>() {
                @Override
                public void onSuccess(final String result) {
                    try {
                        // The progress dialog is dismissed before parsing, so it also goes away
                        // when the reply is not valid JSON.
                        dismissProgressDialog();

                        JSONObject json = new JSONObject(result);
                        // Only suc equal to 1 counts as posted; the server's message is shown as a
                        // toast either way.
                        int suc = json.getInt("suc");
                        ToastUtils.showToast(json.getString("message"));

                        if (suc == 1) {
                            AmJsonParser.filterData(result);
                            dismiss();

                            // The raffle follow-up starts after dismiss and relies on the stored
                            // context.
                            if (relatedRaffleId > 0) {
                                ShakeChanceHandler.getDrawRaffleChance(context,
                                        relatedRaffleId, content.getRealId(),
                                        6, new CallbackInterface1() {
                                            @Override
                                            public void onComplete(boolean success,
                                                                   int raffleForm) {
                                                if (success) {
                                                    if (User.getInstance().isBindPhone()) {
                                                        OpenHandler
                                                                .openObtainRaffleDialog(context,
                                                                        new ObtainRaffleDialog.OnClickPositiveListener() {
                                                                            @Override
                                                                            public void onClickPositive() {
                                                                                // Builds a new lottery AmContent that carries the
                                                                                // related raffle id and the raffleForm passed to
                                                                                // onComplete, then opens it.
                                                                                AmContent content =
                                                                                        new AmContent();
                                                                                content.setRaffleForm(raffleForm);
                                                                                content.setType(AmContent.Type
                                                                                        .LOTTERY);
                                                                                content.setId(relatedRaffleId);
                                                                                content
                                                                                        .setLottery_type(2);
                                                                                OpenHandler
                                                                                        .openContent(context,
                                                                                                content);
                                                                            }
                                                                        });
                                                    } else {
                                                        // Users without a bound phone get a toast and are
                                                        // sent to UserInfoActivity instead of the raffle
                                                        // dialog.
                                                        ToastUtils.showToast("请绑定手机号并参" +
                                                                "与直播评论，就有机会获得抽奖资格");
                                                        Intent intent = new Intent(context, UserInfoActivity
                                                                .class);
                                                        context.startActivity(intent);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or lacks suc or message, is reported as
                        // a failed comment.
                        e.printStackTrace();
                        ToastUtils.showToast("评论失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isCallback) {
                    // On a request failure the progress dialog closes and the comment dialog stays
                    // open with its text, so the user can try again.
                    ToastUtils.showToast("评论失败");
                    dismissProgressDialog();
                }

            });
        } catch (Throwable e) {
            // Exceptions thrown while the request is being started are printed and not shown to
            // the user.
            e.printStackTrace();
        }
    }
}
