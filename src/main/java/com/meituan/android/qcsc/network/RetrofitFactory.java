package com.meituan.android.qcsc.network;

/**
 * Makes the business API services; the same as {@link ApiManager#getApi}.
 */
public class RetrofitFactory {

    public static final RetrofitFactory INSTANCE = new RetrofitFactory();

    public static RetrofitFactory getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> type) {
        return ApiManager.getInstance().getApi(type);
    }
}
