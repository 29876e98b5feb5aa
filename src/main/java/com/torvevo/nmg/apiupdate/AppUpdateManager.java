/*
 * Runs the in-app update flow. It asks AppUpdateApi for the newest version and parses the JSON
 * reply with AppUpdateParse into an AppUpdateBean. That bean's version data, download URL and
 * forced-upgrade flag are then handed to the DownloadManager library, which takes over the dialog
 * and download. A single eagerly built instance is shared through getInstance.
 */
package com.torvevo.nmg.apiupdate;

import android.content.Context;
import android.graphics.Color;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.torvevo.nmg.R;

import org.xutils.common.Callback;

public class AppUpdateManager {
    private static final AppUpdateManager ourInstance = new AppUpdateManager();

    public static AppUpdateManager getInstance() {
        return ourInstance;
    }

    private AppUpdateManager() {
    }

    /**
     * Same as updateApp(context, true), so the user is told when no newer version exists.
     */
    public void updateApp(final Context mContext) {
        updateApp(mContext, true);
    }

    public void updateApp(final Context mContext, final boolean showNewerToast) {
        // Only onSuccess acts. Error, cancel and finish events are dropped, so a failed check ends
        // without any message to the user.
        AppUpdateApi.getAppUpdate(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // parseAppUpdateBean never returns null, so bean is non-null here. On a bad reply
                // it arrives unfilled, with none of its setters called.
                AppUpdateBean bean = AppUpdateParse.parseAppUpdateBean(response);
                updateAppConfig(mContext, bean, showNewerToast);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Does nothing for a null context or bean. The forced-upgrade flag is taken from the server
     * reply, so the server decides whether the dialog can be dismissed.
     */
    private void updateAppConfig(Context context, AppUpdateBean bean, boolean showNewerToast) {
        if (context != null && bean != null) {
            UpdateConfiguration configuration = new UpdateConfiguration()
                    // 输出错误日志
                    .setEnableLog(true)
                    // 下载完成自动跳动安装页面
                    .setJumpInstallPage(true)
                    // 设置按钮的文字颜色
                    .setDialogButtonTextColor(Color.WHITE)
                    // 设置是否显示通知栏进度
                    .setShowNotification(true)
                    // 设置是否提示后台下载toast
                    .setShowBgdToast(false)
                    // 设置强制更新
                    .setForcedUpgrade(bean.isForceUpdate());
            // The downloaded file is always named AppUpdate.apk, whatever name the server URL
            // carries.
            DownloadManager.getInstance(context)
                    // 设置apk名称
                    .setApkName("AppUpdate.apk")
                    // 设置下载地址
                    .setApkUrl(bean.getDownloadUrl())
                    // 设置通知栏图标
                    .setSmallIcon(R.mipmap.ic_launcher)
                    // 设置没有新版本的显示信息
                    .setShowNewerToast(showNewerToast)
                    // 设置更新配置(替换相应的配置)
                    .setConfiguration(configuration)
                    // 设置版本号,用来对比是否更新,默认是对比当前应用的versionCode
                    .setApkVersionCode(bean.getVersionCode())
                    // 设置版本名称,显示在更新对话框
                    .setApkVersionName(bean.getVersionName())
                    // 设置新版本描述,显示在更新对话框
                    .setApkDescription(bean.getUpdateLog())
                    // 开始下载
                    .download();
        }
    }
}
