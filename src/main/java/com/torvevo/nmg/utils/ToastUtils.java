/*
 * Shows short or long toasts. The first three methods all end in showToast(msg, duration), which
 * uses the shared context in MyApplication.context, while showShortToast uses the context the
 * caller passes in.
 */
package com.torvevo.nmg.utils;

import android.content.Context;
import android.widget.Toast;

import com.torvevo.nmg.base.MyApplication;

/**
 * 用应用 Context 显示 Toast
 */
public class ToastUtils {

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        Toast.makeText(MyApplication.context, msg, duration).show();
    }

    public static void showToastLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
