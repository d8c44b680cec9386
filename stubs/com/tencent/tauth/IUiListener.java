// Stand-in for the QQ share SDK's result listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object result);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
