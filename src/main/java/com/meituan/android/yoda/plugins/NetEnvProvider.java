package com.meituan.android.yoda.plugins;

/**
 * The server environment verifications go to: 1 release, 2 stage, 3 dev, 5 test.
 */
public interface NetEnvProvider {

    int getNetEnv();
}
