package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * Holds the context and the shared guard for the system permission helpers.
 */
public class PermissionBase {
    public Context context;
    public PermissionGuard guard;

    public PermissionBase(Context context, @NonNull PermissionGuard guard) {
        this.context = context;
        this.guard = guard;
    }
}
