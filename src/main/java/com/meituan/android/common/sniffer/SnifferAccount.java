package com.meituan.android.common.sniffer;

import android.support.annotation.NonNull;

/**
 * The account of the app's user that the business monitor adds to its reports: {@link #getUserId()} is
 * the user id (the other two are unused by the reports).
 */
public interface SnifferAccount {
    String a();

    String b();

    @NonNull
    String getUserId();
}
