package com.meituan.android.mrn.config;

import android.app.Application;

/**
 * A step of the container's start, run with the application.
 */
public interface ConfigInitializer {
    void init(Application application);
}
