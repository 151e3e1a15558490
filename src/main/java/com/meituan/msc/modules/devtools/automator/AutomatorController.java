/*
 * Contract for driving an app under automation: a controller launches an app at a path, is bound
 * to its engine, and returns string results through one callback or per-event listeners that also
 * carry warnings.
 */
package com.meituan.msc.modules.devtools.automator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.modules.engine.AppEngine;

public interface AutomatorController {
    void launch(Context context, @NonNull String appId, @NonNull String path);

    boolean isActive();

    void reset();

    void registerListener(@NonNull String eventName, @Nullable ExtendedStringCallback callback);

    void bindEngine(AppEngine engine);

    boolean hasPermission(String url);

    void setCallback(@Nullable StringCallback callback);
}
