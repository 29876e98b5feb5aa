/*
 * Dialog shown with MyDialogStyle that inflates its own notice layout. Tapping the tv_vipnotice
 * view starts PackageMainActivity and then closes the dialog. The context passed to the
 * constructor is used both to inflate the view and to start the activity.
 */
package com.torvevo.nmg.ui.product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.product.PackageMainActivity;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class VipNoticeDialog extends Dialog {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(context, R.layout.dialog_vip_product_notice, null);
        setContentView(view);
        // Binds the @Event handler below to the tv_vipnotice view in the inflated layout.
        x.view().inject(this, view);

    }

    public VipNoticeDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }
    /**
     * The activity is started before dismiss, so the dialog closes only after the navigation has
     * been requested.
     */
    @Event(R.id.tv_vipnotice)
    private void onClicked(View view){
        Intent intent = new Intent(context, PackageMainActivity.class);
        context.startActivity(intent);
        dismiss();
    }

}
