package com.meituan.android.savior.downgrade;

/**
 * Decides whether a downgrade rule with a check key may be applied, at once or later.
 */
public interface RuleChecker {

    boolean isAllowed(String checkKey);

    /** Checks the key and answers through the callback, possibly later. */
    void verify(String checkKey, RuleCallback callback);

    interface RuleCallback {
        void onResult(boolean allowed);

        void onError();
    }
}
