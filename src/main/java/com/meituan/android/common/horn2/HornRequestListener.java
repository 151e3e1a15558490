package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Hears each finished config request, for the dev tools' request list.
 */
public interface HornRequestListener {
    void onRequestFinished(@NonNull String hornKey, @NonNull DevFetchRecord fetchRecord, @Nullable String appVersion, @NonNull String url,
           boolean isDebug, @Nullable String independentSwimlane);
}
