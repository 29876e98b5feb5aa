package com.torvevo.nmg.utils;

import android.content.Context;

public class DeviceInfoUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
