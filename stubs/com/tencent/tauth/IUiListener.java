// Stands in for the QQ open SDK's (not served) result listener of a QQ share or login.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
