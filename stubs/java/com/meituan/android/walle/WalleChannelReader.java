// Stand-in for Walle (com.meituan.android.walle), not served: written from the app's callers.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the channel from the manifest's application meta-data "UMENG_CHANNEL" (instead of the APK
 * signing block Walle writes); null when none is set.
 */
public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get("UMENG_CHANNEL");
            return channel == null ? null : new ChannelInfo(String.valueOf(channel));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
