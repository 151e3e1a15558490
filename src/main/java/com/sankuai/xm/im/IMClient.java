package com.sankuai.xm.im;

import android.content.Context;

/**
 * Entry of the IM SDK: the app context it runs in and the uid of the user logged in to IM (0
 * while nobody is).
 */
public class IMClient {

    private static final IMClient INSTANCE = new IMClient();

    public volatile Context context;
    public volatile long uid;

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public long getUid() {
        return uid;
    }
}
