/*
 * Reports a script call's outcome: a task key and value on success, or an exception.
 */
package com.sankuai.waimai.alita.core.engine;

import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;

public interface JSResultCallback {

    /**
     * Plain null, not a no-op implementation.
     */
    JSResultCallback NULL_CALLBACK = null;

    void onSuccess(@Nullable String taskKey, @Nullable AlitaJSValue result);

    void onFailed(@Nullable Exception e);
}
