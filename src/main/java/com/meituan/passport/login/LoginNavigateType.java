package com.meituan.passport.login;

import android.text.TextUtils;

import com.meituan.passport.R;

/**
 * The sign-in pages that a page navigates to by a key (the keys of the other-ways list), with the
 * node id of the page in the sign-in graph.
 */
public enum LoginNavigateType {
    /** The outer display's page of the SMS code sign-in. */
    OuterDynamicAccount("dynamic", R.id.passport_nav_outer_dynamic_account);

    private final String key;
    private final int navigationId;

    LoginNavigateType(String key, int navigationId) {
        this.key = key;
        this.navigationId = navigationId;
    }

    public String getKey() {
        return key;
    }

    public int getNavigationId() {
        return navigationId;
    }

    /**
     * The page of that key; null for another key.
     */
    public static LoginNavigateType from(String key) {
        for (LoginNavigateType type : values()) {
            if (TextUtils.equals(type.key, key)) {
                return type;
            }
        }
        return null;
    }
}
