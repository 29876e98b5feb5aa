// Stand-in for the QQ SDK's com.tencent.connect.auth.QQToken. Without the QQ app no sign-in can
// happen, so the token stays empty.
package com.tencent.connect.auth;

public class QQToken {
    public String getOpenId() {
        return null;
    }

    public String getAccessToken() {
        return null;
    }

    public long getExpireTimeInSecond() {
        return 0;
    }

    public boolean isSessionValid() {
        return false;
    }
}
