package com.meituan.android.privacy.aop;

/**
 * The hook that woven onActivityResult call sites call; it marks the time of the last result.
 */
public class PrivacyAopHook {

    public static void onActivityResult() {
        PrivacyAop.onActivityResult();
    }
}
