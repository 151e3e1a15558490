package com.meituan.mmp.dev.automator;

import android.support.annotation.Nullable;

/**
 * Told the latest automation script of the service and of the pages, which a service or page that
 * registers later is given first.
 */
public interface ServiceIdCallback {

    void onServiceAppId(@Nullable String message);

    void onPageId(@Nullable String message);
}
