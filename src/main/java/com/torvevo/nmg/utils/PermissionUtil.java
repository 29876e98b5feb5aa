/*
 * Requests storage read/write and fine location together through RxPermissions and reports one
 * combined result to a callback.
 */
package com.torvevo.nmg.utils;

import android.Manifest;

import com.torvevo.nmg.ui.base.CallbackPermission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtil {

    /**
     * 申请读写存储和定位权限
     */
    public static void readFile(RxPermissions permissions, CallbackPermission callbackPermission) {
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (callbackPermission != null) {
                            // RxPermissions' request emits true only when all three permissions
                            // are granted; a null callback drops the result.
                            callbackPermission.onAgree(granted);
                        }
                    }
                });
    }
}
