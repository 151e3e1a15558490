package com.meituan.passport.pojo.params;

import android.text.TextUtils;

import com.meituan.passport.param.ParamValues;

/**
 * The parameters of a password change: the old password, the new one and an extra value.
 */
public class ModifyPasswordParams {

    public ParamValues<String> oldPassword;
    public ParamValues<String> newPassword;
    public ParamValues<String> extra;

    /**
     * Both passwords are given and the new one differs from the old one.
     */
    public boolean isValid() {
        String oldValue = oldPassword == null ? null : oldPassword.get();
        String newValue = newPassword == null ? null : newPassword.get();
        return !TextUtils.isEmpty(oldValue) && !TextUtils.isEmpty(newValue) && !TextUtils.equals(oldValue, newValue);
    }
}
