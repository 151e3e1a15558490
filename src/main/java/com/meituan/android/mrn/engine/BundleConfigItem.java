package com.meituan.android.mrn.engine;

import java.util.List;

/**
 * A bundle's "meta.json": its name, business, type, version, the bundles it depends on and when it
 * was built.
 */
public class BundleConfigItem {

    /**
     * A bundle another one needs, by name and version.
     */
    public static class Dependency {
        public String name;
        public String version;
    }

    public String name;
    public String biz;
    public int bundleType;
    public String version;
    public List<Dependency> dependencies;
    public long timestamp;
}
