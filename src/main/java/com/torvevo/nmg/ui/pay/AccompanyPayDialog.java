/*
 * Shows a full-screen notice for buying an accompaniment track, with an optional preview button.
 * onCreate uses the accompaniment price and id when they are present and otherwise falls back to
 * the item's own. It writes the chosen values back into the Content it was given, so the caller's
 * object carries them afterwards, and displays the price. Each button dismisses the dialog: buy
 * opens the payment dialog with type 2 and the modified Content, listen plays the accompaniment,
 * and close only dismisses.
 */
package com.torvevo.nmg.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 伴奏试听购买的弹出框
 */
public class AccompanyPayDialog extends Dialog {
    @ViewInject(R.id.notice_price)
    private TextView notice_price;
    @ViewInject(R.id.btn_listener)
    private TextView btn_listener;
    private Content content;
    private Context context;
    /**
     * isHasAccompany decides whether the preview button is shown.
     */
    public AccompanyPayDialog( Context context, Content content, boolean isHasAccompany) {
        super(context, R.style.TranslucentFullScreenTheme);
        this.context = context;
        this.content = content;
        this.isHasListen = isHasAccompany;
    }
    /**
     * Although it is declared after the constructor, this initializer runs before the constructor
     * body, so the constructor's value is the one kept.
     */
    private boolean isHasListen = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //初始化View
        View view = View.inflate(context, R.layout.dialog_accompany_pay_notice, null);
        setContentView(view);
        x.view().inject(this, view);

        // Example: an empty accompaniment price with price "12" gives "12", shown as "价格：12元".
        String price =(TextUtils.isEmpty(content.getAccompanyPrice()))?content.getPrice():content.getAccompanyPrice() ;
        String id = TextUtils.isEmpty(content.getAccompanyId()) ? String.valueOf(content.getId()) : content.getAccompanyId();
        notice_price.setText("价格："+price+"元");
        // Overwriting price and id means the payment dialog receives the accompaniment's price and
        // id.
        content.setPrice(price);
        content.setId(id);

        if (isHasListen){
            btn_listener.setVisibility(View.VISIBLE);
        }else{
            btn_listener.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils routes clicks on these three ids here once inject has run in onCreate.
     */
    @Event(value = {R.id.btn_ok, R.id.close,R.id.btn_listener})
    private void onClicked(View view) {
        if(view.getId() == R.id.btn_ok){
            OpenDialog.openPayDialog(context, 2, content);
            this.dismiss();
        }else if(view.getId() == R.id.close){
            this.dismiss();
        }else if(view.getId() == R.id.btn_listener){
            //购买伴奏试听播放
            OpenHandler.playAccompany(context, content);
            this.dismiss();
        }
    }
}
