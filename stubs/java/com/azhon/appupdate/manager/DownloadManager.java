// Stand-in for AppUpdate 2.x (com.azhon.appupdate), not served: written from the app's callers.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers an update when the given version code is newer than the installed one: a dialog with the
 * version name and description; on "update" it downloads the APK (HttpURLConnection, background
 * thread) into the app's cache folder, shows the progress as a notification and opens the installer.
 */
public class DownloadManager {
    private static final String TAG = "AppUpdate";
    private static final String CHANNEL_ID = "appUpdate";
    private static final int NOTIFY_ID = 1011;
    private static DownloadManager instance;

    private Context context;
    private String apkName = "update.apk";
    private String apkUrl;
    private int smallIcon = android.R.drawable.stat_sys_download;
    private boolean showNewerToast;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private int apkVersionCode = Integer.MIN_VALUE;
    private String apkVersionName = "";
    private String apkDescription = "";
    private boolean downloading;

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        instance.context = context;
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    /** Toast "already the newest version" when there is no update. */
    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /** Version code of the offered APK; the update is offered only if it is above the installed one. */
    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public void download() {
        if (apkVersionCode <= installedVersionCode()) {
            if (showNewerToast) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!(context instanceof Activity)) {
            startDownload();
            return;
        }
        // The update prompt is a platform AlertDialog, unlike AppUpdate, which shows its own
        // UpdateDialog layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + apkVersionName)
                .setMessage(apkDescription)
                .setCancelable(!configuration.isForcedUpgrade())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload();
                    }
                });
        if (!configuration.isForcedUpgrade()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private void startDownload() {
        if (downloading) {
            return;
        }
        final Context app = context.getApplicationContext();
        if (TextUtils.isEmpty(apkUrl)) {
            Toast.makeText(app, "下载地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        downloading = true;
        if (configuration.isShowBgdToast()) {
            Toast.makeText(app, "正在后台下载新版本...", Toast.LENGTH_SHORT).show();
        }
        final String url = apkUrl;
        final File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        final File apk = new File(dir, apkName);
        final Handler main = new Handler(Looper.getMainLooper());
        // The APK is fetched on a bare thread that no service holds, unlike AppUpdate, which runs
        // the download inside its own DownloadService.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    fetch(app, url, apk);
                    ok = true;
                } catch (Exception e) {
                    if (configuration.isEnableLog()) {
                        Log.e(TAG, "download failed: " + url, e);
                    }
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        finished(app, apk, success);
                    }
                });
            }
        }).start();
    }

    private void fetch(Context app, String url, File apk) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + connection.getResponseCode());
        }
        long total = connection.getContentLength();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(apk);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    notifyProgress(app, percent, "正在下载新版本 " + percent + "%", true);
                }
            }
        } finally {
            out.close();
            in.close();
            connection.disconnect();
        }
    }

    private void finished(Context app, File apk, boolean success) {
        if (!success) {
            notifyProgress(app, 0, "新版本下载失败", false);
            Toast.makeText(app, "新版本下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        notifyProgress(app, 100, "新版本下载完成", false);
        if (configuration.isJumpInstallPage()) {
            try {
                app.startActivity(installIntent(app, apk));
            } catch (Exception e) {
                if (configuration.isEnableLog()) {
                    Log.e(TAG, "cannot open the installer", e);
                }
            }
        }
    }

    private static Intent installIntent(Context app, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        return intent.setDataAndType(uri, "application/vnd.android.package-archive");
    }

    private void notifyProgress(Context app, int percent, String text, boolean ongoing) {
        if (!configuration.isShowNotification()) {
            return;
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(apkVersionName)
                .setContentText(text)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (ongoing) {
            builder.setProgress(100, percent, false);
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
