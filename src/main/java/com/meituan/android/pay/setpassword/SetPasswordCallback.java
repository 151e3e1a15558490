/*
 * Receives a set-password result: a token, a preset callback, flags and a status, or only the
 * status on failure.
 */
package com.meituan.android.pay.setpassword;

import java.io.Serializable;

public interface SetPasswordCallback {
    void onResult(String token, PresetPasswordCallback presetPasswordCallback, boolean merchantPaySupport, int mobilePayControl, Serializable statusBean);

    void onFailure(Serializable statusBean);
}
