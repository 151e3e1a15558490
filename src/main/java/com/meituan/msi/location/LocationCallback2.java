package com.meituan.msi.location;

import android.support.annotation.Nullable;

import com.meituan.msi.api.location.MsiLocation;

/**
 * Receives the results of the location engine: resultCode is a LocationController STATUS_* value.
 */
public interface LocationCallback2 {
    void onResult(int resultCode, @Nullable MsiLocation location, @Nullable String errorMessage);
}
