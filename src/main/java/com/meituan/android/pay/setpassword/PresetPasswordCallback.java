/*
 * Receives a preset-password response with its status, or an exception through handleError.
 */
package com.meituan.android.pay.setpassword;

import java.io.Serializable;

public interface PresetPasswordCallback {

    void onSuccess(PresetPasswordResponse presetPasswordResponse, Serializable statusBean);

    boolean handleError(Exception e);
}
