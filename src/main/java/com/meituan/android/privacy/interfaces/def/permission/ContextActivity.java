package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

/**
 * Activity stand-in that wraps a Context and answers getPackageManager from it.
 */

public class ContextActivity extends Activity {

    @NonNull
    public Context context;

    /**
     * Only the context is stored; this object is never attached as a real activity.
     */
    public ContextActivity(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public PackageManager getPackageManager() {
        return context.getPackageManager();
    }
}
