package com.meituan.android.qcsc.business.im.common;

/**
 * Hands out the app's one IM manager.
 */
public class ImManagerFactory {

    private static final ImManager INSTANCE = new ImManager();

    public static ImManager getInstance() {
        return INSTANCE;
    }
}
