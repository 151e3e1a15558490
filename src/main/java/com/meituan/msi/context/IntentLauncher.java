/*
 * Starts an Intent with page launch parameters; the result callback may be null.
 */
package com.meituan.msi.context;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.meituan.msi.bean.PageLaunchParams;

public interface IntentLauncher {
    void launch(Intent intent, PageLaunchParams params, @Nullable ActivityResultCallback callback);
}
