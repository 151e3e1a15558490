package com.meituan.android.privacy.proxy;

import android.content.Context;

import com.meituan.android.privacy.interfaces.def.DefaultMtPackageManager;

/**
 * The package manager a registered service factory hands out.
 */
public class PackageManagerProxy extends DefaultMtPackageManager {

    public String callerId;

    public PackageManagerProxy(Context context, String callerId) {
        super(context, callerId);
        this.callerId = callerId;
    }
}
