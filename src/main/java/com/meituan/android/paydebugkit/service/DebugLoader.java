/*
 * Contract for a pluggable debug component: load with a Context, then start.
 */
package com.meituan.android.paydebugkit.service;

import android.content.Context;

public interface DebugLoader {
    String CODE = "↑↑↓↓←→←→BA";

    void load(Context context);

    void start();
}
