package com.meituan.android.aurora;

/**
 * Foreground and background callbacks for classes that extend this short name.
 */
public abstract class a extends ActivitySwitchCallbacks {
}
