package com.meituan.android.mrn.update;

import java.util.List;

/**
 * A bundle the update server names: its name, version and the bundles it depends on.
 */
public class Bundle {
    public String bundleName;
    public String bundleVersion;
    public List<Bundle> meta;
}
