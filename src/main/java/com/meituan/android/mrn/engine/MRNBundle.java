package com.meituan.android.mrn.engine;

import com.meituan.android.mrn.debug.DebugInitializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A bundle installed on the device: its name, its version and the folder it was unpacked to.
 */
public class MRNBundle {

    /**
     * A bundle this one needs, by name and version.
     */
    public static class MRNBundleDependency {
        public String name;
        public String version;
    }

    public String name;
    public String version;
    public String location;
    /** The business the bundle belongs to (its meta's biz). */
    public String biz;
    /** Whether the bundle's pages run in the standard container; nothing in the tree sets it yet. */
    public boolean isStandard;
    /** The meta's entry, its type (1 an entry, 0 a library), its build time and its stop flag. */
    public String entry;
    public int bundleType;
    public long timestamp;
    public boolean manualStopLoading;
    public List<MRNBundleDependency> dependencies = new ArrayList<>();
    /** The text of the bundle's "meta.json"; null when it can't be read. */
    public String metaInfo;

    /**
     * The name a bundle version is kept under (its install folder, its code cache).
     */
    public static String getCompleteName(String name, String version) {
        return name + "_" + version;
    }

    public String getCompleteName() {
        return getCompleteName(name, version);
    }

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

    /**
     * Whether the debug panel locked this version, so updates leave it in place.
     */
    public boolean isLocked() {
        return DebugInitializer.getInstance().isLocked(name, version);
    }

    /**
     * The bundle's script, "index.js" in its folder.
     */
    public InputStream getJSFileInputStream() throws IOException {
        return new FileInputStream(new File(getBundlePath(), "index.js"));
    }
}
