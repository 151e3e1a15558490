/*
 * Per-engine experiment source, fetched from an AppEngine by AbTestHelper to resolve a strategy or
 * its value by key.
 */
package com.meituan.msc.common.abtest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

public interface AbTestProvider {

    @Nullable
    ABTestStrategy getStrategy(@NonNull String key);

    @Nullable
    String getStrategyValue(@NonNull String key);
}
