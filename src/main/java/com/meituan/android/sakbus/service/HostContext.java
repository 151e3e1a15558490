/*
 * Describes the hosting page to bus services: module, bundle, page URL, a Context, and the current
 * Activity, which may be null.
 */
package com.meituan.android.sakbus.service;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

public interface HostContext {

    String getModuleName();

    Context getContext();

    String getBundleName();

    String getPageUrl();

    @Nullable
    Activity getCurrentActivity();
}
