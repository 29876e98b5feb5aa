// Stand-in for the QQ SDK's com.tencent.connect.UserInfo. Reading a QQ profile needs the QQ app,
// which is not installed: the listener gets onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.notInstalled(listener);
    }
}
