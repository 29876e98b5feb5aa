/*
 * Shows the privacy consent dialog, centered, with a transparent background. Its message text
 * turns two key phrases into coloured, clickable links, and it has confirm and cancel buttons.
 * Every user action goes to an optional OnCloseListener: the two buttons report a confirm flag and
 * then dismiss the dialog, and the two phrase links report agreement or privacy clicks and leave
 * the dialog open. Each callback checks the listener for null, so a dialog built without one still
 * works but reports nothing.
 */
package com.torvevo.nmg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvevo.nmg.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private OnCloseListener listener;
    private TextView submitTxt, cancelTxt, tv_privacy_tips;

    public PrivacyDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public PrivacyDialog(Context context, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }

    public PrivacyDialog(Context context, int themeResId, String title) {
        super(context, themeResId);
        this.mContext = context;
    }

    public PrivacyDialog(Context context, int themeResId, String title, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected PrivacyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        Window window=getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Taps outside the dialog do not close it. A back press can still cancel it, and that path
        // calls no listener method.
        setCanceledOnTouchOutside(false);
        // The views are looked up only after setContentView above, because findViewById needs the
        // inflated layout.
        initView();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Display display = window.getWindowManager().getDefaultDisplay();
        // These attributes override the setLayout call: the width becomes 85% of the display and
        // the height 90%, so a 1080 by 2340 display gives 918 by 2106.
        lp.width = (int) (display.getWidth() * 0.85);
        lp.height = (int) (display.getHeight() * 0.9);
        lp.gravity= Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        tv_privacy_tips = findViewById(R.id.tv_content);
        submitTxt = findViewById(R.id.tv_ok);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.tv_cancel);
        cancelTxt.setOnClickListener(this);
        String privacy_tips = mContext.getResources().getString(R.string.privacy_tips);
        String privacy_tips_key1 = mContext.getResources().getString(R.string.privacy_tips_key1);
        String privacy_tips_key2 = mContext.getResources().getString(R.string.privacy_tips_key2);
        // Both key strings must occur in privacy_tips; if one is missing, indexOf gives -1 and the
        // span ranges below start at -1. Only the first occurrence of each key is styled.
        int indexA = privacy_tips.indexOf(privacy_tips_key1);
        int indexB = privacy_tips.indexOf(privacy_tips_key2);
        SpannableString ss = new SpannableString(privacy_tips);
        //设置字体前景色
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), indexA, indexA + privacy_tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), indexB, indexB + privacy_tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置字体大小
        ss.setSpan(new AbsoluteSizeSpan(14, true), indexA, indexA + privacy_tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(14, true), indexB, indexB + privacy_tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置字体点击事件
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClickAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Super is not called, so ClickableSpan's default link colour is not applied and
                // the ForegroundColorSpan colour stays visible; only the underline is turned off.
                ds.setUnderlineText(false);
            }
        }, indexA, indexA + privacy_tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null)
                    listener.onClickPrivact();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexB, indexB + privacy_tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight hides the tint that LinkMovementMethod would otherwise paint
        // over a pressed link.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans and
        // the phrase links would do nothing.
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(ss);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss() in both cases, so it sees the dialog still showing;
        // ids other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.tv_ok:
                if (listener != null)
                    listener.onClick(PrivacyDialog.this, true);
                dismiss();
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onClick(PrivacyDialog.this, false);
                }
                dismiss();
                break;
        }
    }

    /**
     * The confirm flag passed to onClick is true for the OK button and false for cancel.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
        void onClickAgreement();
        void onClickPrivact();

    }
}
