// Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (QQ is a service not present here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
