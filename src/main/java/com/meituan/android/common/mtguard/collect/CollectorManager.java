package com.meituan.android.common.mtguard.collect;

import android.content.Context;

import com.meituan.android.common.dfingerprint.interfaces.IDFPManager;

/**
 * Holds what the guard's collectors share: the app context and the fingerprint manager.
 */
public class CollectorManager {

    public Context mContext;
    public IDFPManager mDFPManager;

    public CollectorManager(Context context, IDFPManager dfpManager) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mDFPManager = dfpManager;
    }
}
