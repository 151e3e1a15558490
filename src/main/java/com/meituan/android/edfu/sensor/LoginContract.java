package com.meituan.android.edfu.sensor;

/**
 * What a sensor controller is handed through DelayedStateReporter.setController.
 */
public interface LoginContract {
}
