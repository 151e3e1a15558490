package com.meituan.android.recce.dev;

/**
 * Dev tools loaded through ServiceRegistry when Recce starts; none ship in a release build.
 */
public interface DevToolsInitializer {
    void init();
}
