package com.meituan.android.mrn.common;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

/**
 * The application context the container runs in: the app's shared context.
 */
public class MRNContextHolder {

    public static Context getContext() {
        return ContextSingleton.getContext();
    }
}
