/*
 * Four host lifecycle hooks, marked with the @NoUniquely annotation that NoUniquelyChecker looks
 * for.
 */
package com.meituan.android.payrouter.remake.base;

import android.os.Bundle;

/**
 * 宿主Activity的生命周期回调
 */
@NoUniquely
public interface ActivityLifecycle {
    void onCreate(Bundle activity);

    void onStart();

    void onStop();

    void onDestroy();
}
