package com.meituan.android.mrn.engine;

import java.io.File;

/**
 * A bundle installed on the device: its name, its version and the folder it was unpacked to.
 */
public class MRNBundle {

    public String name;
    public String version;
    public String location;
    /** The business the bundle belongs to (its meta's biz). */
    public String biz;
    /** Whether the bundle's pages run in the standard container; nothing in the tree sets it yet. */
    public boolean isStandard;

    /**
     * The folder of the unpacked bundle (its "meta.json" and scripts lie in it).
     */
    public String getBundlePath() {
        return location;
    }

    /**
     * The bundle's "meta.json", or null when it has none or it can't be read.
     */
    public BundleConfigItem getConfigItem() {
        return BundleConfigItem.fromFile(new File(getBundlePath()));
    }
}
