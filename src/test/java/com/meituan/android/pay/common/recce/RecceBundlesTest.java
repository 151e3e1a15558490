package com.meituan.android.pay.common.recce;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bundle checks that PayContainerLauncher makes before opening a RecceNeo page: with no debug
 * checker set, CheckerHolder hands out the default checker and the offline store decides.
 */
@RunWith(RobolectricTestRunner.class)
public class RecceBundlesTest {

    @Test
    public void withoutADebugCheckerAMissingBundleIsNotAvailable() {
        assertFalse(RecceBundles.isVersionAvailable("pay_missing_bundle", "1.0.0"));
    }
}
