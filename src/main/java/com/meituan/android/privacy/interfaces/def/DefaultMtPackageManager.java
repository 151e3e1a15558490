package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.android.privacy.interfaces.MtPackageManager;

/**
 * The package manager handed out while no service factory is registered.
 */
public class DefaultMtPackageManager extends ContextHolder implements MtPackageManager {

    public DefaultMtPackageManager(Context context, String name) {
        super(context, name);
    }
}
