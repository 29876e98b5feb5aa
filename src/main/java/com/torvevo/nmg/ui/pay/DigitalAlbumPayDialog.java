/*
 * Shows a full-screen notice for a digital album with a message and a single-purchase button. It
 * reuses the VIP notice layout, hiding the go-to-open button and showing the single-buy one.
 * Single buy dismisses the dialog and, only when a Content was supplied and
 * OpenHandler.openUserLogin returns true, opens the digital payment dialog for it. Close only
 * dismisses.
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

//数字专辑付费弹出框
public class DigitalAlbumPayDialog extends Dialog {
    @ViewInject(R.id.notice_msg)
    private TextView notice_msg;
    @ViewInject(R.id.goto_dredge)
    private TextView goto_dredge;
    @ViewInject(R.id.single_buy)
    private TextView single_buy;

    private Context context;
    private String notice;
    private Content mContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = View.inflate(context, R.layout.dialog_user_vip_notice, null);
        setContentView(view);

        x.view().inject(this, view);
        // The same layout serves the VIP notice, so its button is swapped for single purchase
        // here.
        goto_dredge.setVisibility(View.GONE);
        single_buy.setVisibility(View.VISIBLE);
        // notice comes from the constructor and is displayed unchanged.
        notice_msg.setText(notice);
    }

    /**
     * Leaves mContent null, so single buy only closes the dialog.
     */
    public DigitalAlbumPayDialog(Context context, String notice) {
        super(context, R.style.TranslucentFullScreenTheme);
        this.context = context;
        this.notice = notice;
    }

    public DigitalAlbumPayDialog( Context context, String notice, Content mContent) {
        super(context, R.style.TranslucentFullScreenTheme);
        this.context = context;
        this.notice = notice;
        this.mContent = mContent;
    }


    @Event(value = {R.id.goto_dredge,R.id.close,R.id.single_buy})
    private void onClicked(View view){
        if(view.getId() == R.id.goto_dredge){
            // Sends the user to the user centre activity.
            Intent intent = new Intent(context, UserCenterActivity.class);
            context.startActivity(intent);
            this.dismiss();
        }else if(view.getId() == R.id.single_buy){
            // Dismissed before the login check, so the notice closes even when login does not
            // proceed.
            this.dismiss();
            if (mContent != null) {
                // Continues to payment only when openUserLogin returns true, passing 0 and 2 as
                // its numeric arguments and no listener.
                if (OpenHandler.openUserLogin(context))
                    OpenDialog.openPayDigitalDialog(context, 0,mContent, 2,null);
            }
        }else if (view.getId() == R.id.close){
            this.dismiss();
        }
    }
}
