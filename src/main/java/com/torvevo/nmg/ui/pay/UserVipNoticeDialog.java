/*
 * A full-screen notice that shows a message and offers one of two actions, chosen by isFolk. When
 * isFolk is true, only the single-purchase button is visible; otherwise only the membership button
 * is. Membership starts UserCenterActivity. Single purchase closes the notice and, if content was
 * given and the login check passes, opens the pay dialog for that content with mode 1.
 */
package com.torvevo.nmg.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.user.UserCenterActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UserVipNoticeDialog extends Dialog {

    @ViewInject(R.id.notice_msg)
    private TextView notice_msg;
    @ViewInject(R.id.goto_dredge)
    private TextView goto_dredge;
    @ViewInject(R.id.single_buy)
    private TextView single_buy;

    private boolean isFolk;
    private Content mContent;
    private String notice;
    private Context context;

    /**
     * Without content, a tap on single purchase only closes the dialog.
     */
    public UserVipNoticeDialog(Context context, String notice, boolean isFolk) {
        super(context, R.style.TranslucentFullScreenTheme);
        this.context = context;
        this.notice = notice;
        this.isFolk = isFolk;
    }

    public UserVipNoticeDialog(Context context, String notice, boolean isFolk, Content content) {
        super(context, R.style.TranslucentFullScreenTheme);
        this.context = context;
        this.notice = notice;
        this.isFolk = isFolk;
        this.mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = View.inflate(context, R.layout.dialog_user_vip_notice, null);
        setContentView(view);
        x.view().inject(this, view);
        // Exactly one of the two action buttons is visible at a time.
        if (isFolk) {
            goto_dredge.setVisibility(View.GONE);
            single_buy.setVisibility(View.VISIBLE);
        } else {
            goto_dredge.setVisibility(View.VISIBLE);
            single_buy.setVisibility(View.GONE);
        }
        notice_msg.setText(notice);
    }

    @Event({R.id.goto_dredge, R.id.single_buy, R.id.close})
    private void onClicked(View view) {
        if (view.getId() == R.id.goto_dredge) {//开通会员
            // The activity is started from the context the dialog was built with.
            Intent userVip = new Intent(context, UserCenterActivity.class);
            context.startActivity(userVip);
            dismiss();
        } else if (view.getId() == R.id.single_buy) {//单独购买
            dismiss();
            // The login check runs only when content exists, because the && stops at the null
            // test.
            if (mContent != null&&OpenHandler.openUserLogin(context)) {
                OpenDialog.openPayDialog(context, 1, mContent);

            }
        } else if (view.getId() == R.id.close) {
            dismiss();
        }
    }


}
