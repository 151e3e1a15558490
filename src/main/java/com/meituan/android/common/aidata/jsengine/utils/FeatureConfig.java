/*
 * Holds the shared name "getFeature" as a constant inside a nested holder class, with no other
 * behavior.
 */
package com.meituan.android.common.aidata.jsengine.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class FeatureConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class FeatureNames {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String GET_FEATURE = "getFeature";
    }
}
