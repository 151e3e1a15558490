/*
 * Eager singleton that lets EncryptInterceptor ask for a uuid. Each getUuid call delegates to
 * RetrofitProvider.getUuid2, so the value is read fresh from PayConfig's provider every time.
 */
package com.meituan.android.identifycardrecognizer.request;

import com.meituan.android.paybase.encrypt.EncryptInterceptor;

public final class UuidProvider implements EncryptInterceptor.UuidSource {

    public static final UuidProvider INSTANCE = new UuidProvider();

    private UuidProvider() {
    }

    public static EncryptInterceptor.UuidSource getInstance() {
        return INSTANCE;
    }

    @Override
    public String getUuid() {
        return RetrofitProvider.getUuid2();
    }
}
