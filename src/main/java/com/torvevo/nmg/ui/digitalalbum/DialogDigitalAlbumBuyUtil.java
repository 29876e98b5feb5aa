/*
 * Builds and shows a bottom-anchored purchase sheet that shows an album name and price and has a
 * buy button. Each showDialog call creates a new AlertDialog, shows it, and only then sizes its
 * window and installs the custom content view. Pressing buy only notifies the callback; the sheet
 * stays open until the user cancels it.
 */
package com.torvevo.nmg.ui.digitalalbum;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvevo.nmg.R;

/**
 * 点击购买 dialog
 */

public class DialogDigitalAlbumBuyUtil {
    private Activity mActivity;
    /**
     * Replaced on every showDialog call; it holds only the most recently shown dialog.
     */
    private AlertDialog dialog;
    private DialogDigitalAlbumBuyCallback dialogDigitalAlbumBuyCallback;

    public DialogDigitalAlbumBuyUtil(Activity activity, DialogDigitalAlbumBuyCallback callback) {
        this.mActivity = activity;
        this.dialogDigitalAlbumBuyCallback = callback;
    }


    public void showDialog(String name, String price) {
        dialog = generateLoginDialog();
        dialog.show();
        // The window is configured after show(), so AlertDialog's own content setup has already
        // run and does not replace the custom view set below.
        setDialoglayout();
        setDialogContentView(name, price);
    }


    /**
     * 生成dialog
     */
    private AlertDialog generateLoginDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity, R.style.DialogStyle).create();
        return dialog;
    }

    private void setDialoglayout() {
        // 获取屏幕宽高
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is the full display width, so the sheet spans the screen horizontally at the
        // bottom.
        lp.width = display.getWidth(); // 设置宽度
        // Assigning the flags replaces every existing window flag, leaving FLAG_DIM_BEHIND alone;
        // dimAmount 0.5 then darkens what lies behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    /**
     * 设置dialog内容
     */
    private void setDialogContentView(String name, String price) {
        View view = View.inflate(mActivity, R.layout.dialog_digital_album_bug_layout, null);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);

        // 设置 名字 和 价格
        tv_name.setText(name);
        // The price is shown as given with a yen sign prefix, for example "12.00" shows as "¥
        // 12.00".
        tv_price.setText("¥ " + price);

        // 点击购买
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; with a null callback the button does nothing.
                if (dialogDigitalAlbumBuyCallback != null) {
                    dialogDigitalAlbumBuyCallback.buyCallback();
                }
            }
        });

        // 设置内容
        dialog.getWindow().setContentView(view);
    }


    public interface DialogDigitalAlbumBuyCallback {
        void buyCallback();
    }
}
