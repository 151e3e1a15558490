package com.sankuai.ehcore;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

/**
 * The enhanced web view's access to the app.
 */
public class EhApp {

    public static Context getContext() {
        return ContextSingleton.getContext();
    }
}
