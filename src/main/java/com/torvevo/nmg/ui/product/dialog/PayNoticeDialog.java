/*
 * Dialog that lets the user choose between two payment rows and then confirm. Each row tap sets
 * pay_type and swaps the selected and normal icons. The pay button forwards the clicked view
 * together with the current pay_type to the PayClickListener passed to the constructor. Views and
 * @Event handlers are bound by xUtils in onCreate, so the icons exist only after the dialog is
 * shown.
 */
package com.torvevo.nmg.ui.product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torvevo.nmg.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayNoticeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    @ViewInject(R.id.wx_selected_icon)
    private ImageView wx_selected_icon;
    @ViewInject(R.id.zfb_selected_icon)
    private ImageView zfb_selected_icon;


    private PayClickListener clickListener;

    public PayNoticeDialog(Context context,PayClickListener clickListener) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(context, R.layout.dialog_pay_notice, null);
        setContentView(view);
        // Injection runs after setContentView so the icon fields and the @Event handlers bind to
        // the inflated layout.
        x.view().inject(this, view);

    }
    /**
     * Defaults to 1, matching the rel_weixin row, so confirming without tapping a row reports 1.
     */
    private int pay_type = 1;


    @Event({R.id.rel_weixin, R.id.rel_zhifub})
    private void btnClick(View view) {
        // A rel_weixin tap gives 1 and a rel_zhifub tap gives 2; exactly one icon is shown as
        // selected at a time.
        if (view.getId() == R.id.rel_weixin) {
            pay_type = 1;
            wx_selected_icon.setBackgroundResource(R.mipmap.pack_selected_icon);
            zfb_selected_icon.setBackgroundResource(R.mipmap.pack_senormal_icon);
        } else if (view.getId() == R.id.rel_zhifub) {
            pay_type = 2;
            wx_selected_icon.setBackgroundResource(R.mipmap.pack_senormal_icon);
            zfb_selected_icon.setBackgroundResource(R.mipmap.pack_selected_icon);
        }
    }

    /**
     * A click on the pay button is passed to onClick with the current pay_type. (2131558998, its
     * id in the older build, was R.id.goto_pay, the id PackageMainActivity's listener checks.)
     */
    @Event(R.id.goto_pay)
    private void onClicked(View view){
        onClick(view);
    }

    @Override
    public void onClick(View view) {
        // With a null listener the confirm tap does nothing and the dialog stays open.
        if (clickListener != null) {
            clickListener.onClick(view, pay_type);

        }
    }

    /**
     * Receives the confirm view and the chosen pay_type, 1 or 2.
     */
    public interface PayClickListener {
        void onClick(View view, int pay_type);
    }
    
}
