/*
 * Thin wrapper over one private SharedPreferences file, named at construction. Typed put methods
 * write at once, and get methods supply defaults. Each put starts a fresh editor from sp, sets one
 * value and commits synchronously, so the editor field holds only the latest single-use editor.
 */
package com.torvevo.nmg.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单数据存储SharedPreferences帮助类
 */
@SuppressLint("CommitPrefEdits")
public class SharedPreferencesHelper {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * SharedPreferencesHelper的构造函数
     *
     * @param sharedPreferencesValue 文件名
     */
    public SharedPreferencesHelper(Context context, String sharedPreferencesValue) {
        this.context = context;
        sp = this.context.getSharedPreferences(sharedPreferencesValue,
                Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * 存储字符串
     */
    public void putValue(String key, String value) {
        editor = sp.edit();
        editor.putString(key, value);
        // commit writes on the calling thread, and its boolean result is ignored here.
        editor.commit();
    }

    /**
     * 存储long
     */
    public void putValue(String key, long value) {
        editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 存储int
     */
    public void putValue(String key, int value) {
        editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 存储boolean
     */
    public void putValue(String key, Boolean value) {
        editor = sp.edit();
        // The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取SharedPreferences的int值
     */
    public int getIntValue(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * 获取SharedPreferences的String值
     */
    public String getValue(String key) {
        // Absent keys read as the empty string.
        return sp.getString(key, "");
    }

    /**
     * 获取SharedPreferences的String值
     */
    public String getValue(String key, String defaultVal) {
        return sp.getString(key, defaultVal);
    }

    /**
     * 获取SharedPreferences的long值
     */
    public long getLongValue(String key) {
        // Absent keys read as 0.
        return sp.getLong(key, 0);
    }

    /**
     * 获取SharedPreferences的Boolean值
     */
    public boolean getBooleanValue(String key, Boolean defValue) {
        // defValue is unboxed for getBoolean, so passing null throws NullPointerException.
        return sp.getBoolean(key, defValue);
    }
}
