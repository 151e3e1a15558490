/*
 * Callback contract for a prefetch: success carries a possibly null JSON result, and failure
 * carries a code and a message.
 */
package com.meituan.android.mrn.prefetch;

import android.support.annotation.Nullable;

import org.json.JSONObject;

public interface PrefetchCallback2 {
    void onSuccess(@Nullable JSONObject prefetchRes);
    void onError(String code, String message);
}
