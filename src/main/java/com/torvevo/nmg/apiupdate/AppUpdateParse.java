/*
 * Turns the update server's JSON reply into an AppUpdateBean. The reply must hold a "version"
 * object. Each field inside it is optional and falls back to false, an empty string or 0 when
 * absent. An empty reply or any JSON error leaves the bean unfilled instead of throwing, so
 * callers always get a bean back.
 */
package com.torvevo.nmg.apiupdate;

import android.text.TextUtils;

import org.json.JSONObject;

public class AppUpdateParse {

    public static AppUpdateBean parseAppUpdateBean(String response) {
        AppUpdateBean bean = new AppUpdateBean();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                // getJSONObject throws if "version" is missing or is not an object. The catch
                // below then skips every setter.
                JSONObject versionObj = obj.getJSONObject("version");

                // 强制更新标识
                boolean forceUpdate = false;
                // has() only checks that the key is present. A value of the wrong type, such as
                // "coerceFlag": "yes", makes getBoolean throw, and the whole bean stays unfilled.
                if (versionObj.has("coerceFlag")) {
                    forceUpdate = versionObj.getBoolean("coerceFlag");
                }
                // 更新时间
                String updateTime = "";
                if (versionObj.has("updateTime")) {
                    updateTime = versionObj.getString("updateTime");
                }
                // 更新日志
                String updateLog = "";
                if (versionObj.has("updateLog")) {
                    updateLog = versionObj.getString("updateLog");
                }
                // 下载地址
                String downloadUrl = "";
                if (versionObj.has("downloadUrl")) {
                    downloadUrl = versionObj.getString("downloadUrl");
                }
                // 版本号
                int versionCode = 0;
                if (versionObj.has("versionCode")) {
                    versionCode = versionObj.getInt("versionCode");
                }
                // 版本名称
                String versionName = "";
                if (versionObj.has("versionName")) {
                    versionName = versionObj.getString("versionName");
                }
                // 返回数据处理
                bean.setForceUpdate(forceUpdate);
                bean.setUpdateTime(updateTime);
                bean.setUpdateLog(updateLog);
                bean.setDownloadUrl(downloadUrl);
                bean.setVersionCode(versionCode);
                bean.setVersionName(versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }
}
