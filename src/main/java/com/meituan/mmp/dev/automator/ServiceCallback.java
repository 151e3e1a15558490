package com.meituan.mmp.dev.automator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Where the tool's messages for the app's services go: a script to run in every service, or a
 * message for the service of one app (the current one when appId is null).
 */
public interface ServiceCallback {

    void onServiceScript(String message);

    void onServiceMessage(@Nullable String appId, @NonNull String message);
}
