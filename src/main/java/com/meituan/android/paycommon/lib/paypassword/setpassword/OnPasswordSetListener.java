/*
 * Declares two callbacks for the set-password flow: onResult, which gets text, a PasswordStage, a
 * flag, a code and data, and onSuccess, which gets only data.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import java.io.Serializable;

public interface OnPasswordSetListener {
    public static final String TAG = "OnPasswordSetListener";

    void onResult(String text, SetPasswordFragment.PasswordStage step, boolean flag, int code, Serializable data);

    void onSuccess(Serializable data);
}
