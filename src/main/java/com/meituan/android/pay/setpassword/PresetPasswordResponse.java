package com.meituan.android.pay.setpassword;

import java.io.Serializable;

/**
 * Answer of the preset-password request, handed to PresetPasswordCallback.onSuccess.
 */
public class PresetPasswordResponse implements Serializable {
}
