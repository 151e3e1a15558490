/*
 * Callback for a confirm action or an error message.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog;

public interface SecurityDialogCallback {
    void onConfirm();
    void onError(String errMsg);
}
