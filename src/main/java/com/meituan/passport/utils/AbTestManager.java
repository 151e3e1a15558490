package com.meituan.passport.utils;

/**
 * The sign-in ways that experiments turn on: the host runs no experiment for them, so each is on.
 */
public class AbTestManager {

    private static final AbTestManager INSTANCE = new AbTestManager();

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    public boolean isFeatureEnabled(String feature) {
        return true;
    }
}
