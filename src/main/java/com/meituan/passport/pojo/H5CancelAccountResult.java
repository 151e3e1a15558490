package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * What the account web page hands on when an account was cancelled: the account's id.
 */
@Keep
public class H5CancelAccountResult {
    public long userId;
}
