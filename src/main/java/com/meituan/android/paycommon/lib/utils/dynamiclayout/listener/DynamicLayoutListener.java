package com.meituan.android.paycommon.lib.utils.dynamiclayout.listener;

/**
 * The stages of loading a dynamic layout.
 */
public interface DynamicLayoutListener {

    void onStart();

    void onSuccess(String result);
}
