package com.meituan.android.mrn.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * What a developer set for debugging: the bundles installed by hand from a zip, which the bundle
 * manager finds before the downloaded ones.
 */
public class DebugFlags {
    private static final DebugFlags INSTANCE = new DebugFlags();

    private final List<BundleConfigItem> bundles = new ArrayList<>();

    public static DebugFlags getInstance() {
        return INSTANCE;
    }

    public synchronized void addBundle(BundleConfigItem item) {
        bundles.add(item);
    }

    public synchronized List<BundleConfigItem> getBundles() {
        return new ArrayList<>(bundles);
    }

    /**
     * Forgets what was set, as after a change of environment.
     */
    public synchronized void reset() {
        bundles.clear();
    }
}
