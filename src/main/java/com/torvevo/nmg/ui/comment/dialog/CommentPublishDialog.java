/*
 * Shows a comment input dialog for a Content item, or for a bare content id, and posts the text
 * with Api.add_comment. On success the response's comment_num goes to the PriorityListener so the
 * caller can refresh its count. onFinished then hides the progress dialog, closes this dialog,
 * clears the text and shows the parsed server message when there is one. The caller sets the
 * target with setContent or setContentId and must register a listener with setListener before a
 * successful post.
 */
package com.torvevo.nmg.ui.comment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;

import org.json.JSONException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 评论输入对话框
 */

public class CommentPublishDialog extends Dialog {

    @ViewInject(R.id.comment_edit)
    private EditText edit;

    @ViewInject(R.id.btn_publish)
    private TextView publisBtn;

    private String comment;
    private User user;
    private Content content;
    /**
     * Used as the request target; a Content set through setContent replaces it with its own id at
     * publish time.
     */
    private int contentId;
    /**
     * Reset to null before each request and filled in onSuccess, which lets onFinished tell
     * whether there is a server message to show.
     */
    private BackMessage message;
    private Context context;
    private ProgressDialog dialog;

    private PriorityListener listener;

    public CommentPublishDialog(Context context) {
        super(context);
        init(context);
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setContentId(int id) {
        this.contentId = id;
    }

    private void init(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        user = User.getInstance();
        // Unlike the AmContent dialog, a touch outside closes this one, and there is no back-key
        // guard on unsent text.
        setCanceledOnTouchOutside(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_comment_publish, null);
        setContentView(view);
        x.view().inject(this, view);
        // the layout is shared with the event comment dialog, whose button is R.id.publish
        view.findViewById(R.id.publish).setVisibility(View.GONE);
        publisBtn.setVisibility(View.VISIBLE);
        edit.requestFocus();
    }

    @Event(value = R.id.btn_publish, type = View.OnClickListener.class)
    private void onClick(View v) {
        // Acts only when the click came from the injected publish button.
        if (v == publisBtn) {
            comment = edit.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showToast("请填写评论内容");
            } else {
                showProgressDialog("正在发表评论...");
                // A Content set through setContent wins over setContentId; with neither set,
                // contentId stays 0 and is sent as it is.
                if(content != null) {
                    contentId = content.getId();
                }
                addCommentContent();
            }
        }
    }

    private void addCommentContent() {
        try {
            message = null;
            // Api.add_comment sends the signed-in user's id with the comment.
            Api.add_comment(contentId, 0, 0, comment, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // Parsed before the JSON read, so the message is kept even when comment_num is
                    // missing and the JSONException is caught.
                    message = JsonParser.getMessageState(result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        String num = obj.getString("comment_num");
                        // The listener must have been set with setListener; it receives the count
                        // as the string the server returned.
                        listener.refreshPriorityUI(num);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    ToastUtils.showToast("评论失败");
                }

                @Override
                public void onFinished() {
                    // The closing steps sit here so that a successful post and a failed one both
                    // end the same way.
                    super.onFinished();
                    dismissProgressDialog();
                    dismiss();
                    // Cleared so that a reopened instance of this dialog starts empty.
                    edit.setText("");
                    // no message is parsed when the request failed
                    if (message != null) {
                        ToastUtils.showToast(message.getMessage());
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    protected void showProgressDialog(String message) {
        showProgressDialog("", message);
    }

    protected void showProgressDialog(String title, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setTitle(title);
            dialog.setMessage(message);
        } else {
            dialog = ProgressDialog.show(getContext(), title, message);
        }
    }

    protected void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setListener(PriorityListener listener){
        this.listener = listener;
    }

    /**
     * Implemented by the caller to receive the updated comment count string after a successful
     * post.
     */
    public interface PriorityListener{
        void refreshPriorityUI(String commentNum);
    }
}
