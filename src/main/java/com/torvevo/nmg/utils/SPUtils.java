package com.torvevo.nmg.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvevo.nmg.base.MyApplication;

/**
 * 应用级 SharedPreferences（文件名 "spUtils"）
 */
public class SPUtils {

    private static final String SP_NAME = "spUtils";
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
