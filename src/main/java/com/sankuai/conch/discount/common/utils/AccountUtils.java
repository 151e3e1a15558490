package com.sankuai.conch.discount.common.utils;

import android.text.TextUtils;

import com.meituan.android.paybase.config.PayConfig;

/**
 * Whether the user is signed in: the host hands the pay library a user token.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(PayConfig.getProvider().getUserToken());
    }

    public static boolean isGuest() {
        return !isLogin();
    }
}
