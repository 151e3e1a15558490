/*
 * Receives either the swimlane names parsed from a fetch or a readable error message.
 */
package com.sankuai.meituan.dev.horn.network;

import android.support.annotation.NonNull;

import java.util.List;

public interface TestEnvironmentCallback {
    void onSuccess(@NonNull List<String> environments);
    void onError(@NonNull String error);
}
