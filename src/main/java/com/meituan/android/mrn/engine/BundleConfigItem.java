package com.meituan.android.mrn.engine;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * A bundle's "meta.json": its name, business, entry, type, version, the bundles it depends on and
 * when it was built.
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
    /** The meta's name, as the dev screens read it (not a key of the meta of its own). */
    public transient String bundleName;
    public String biz;
    public String entry;
    public boolean manualStopLoading;
    public int bundleType;
    public String version;
    public List<Dependency> dependencies;
    public long timestamp;
    /** The host the bundle is debugged from (not part of the meta; the dev screen fills it in). */
    public String host;
    /** The folder the meta was read from (not part of the meta). */
    public transient String location;

    /**
     * The meta of the bundle unpacked in the folder, or null when it has none or it can't be read.
     */
    public static BundleConfigItem fromFile(File bundleDir) {
        File meta = new File(bundleDir, "meta.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(meta), "UTF-8")) {
            BundleConfigItem item = new Gson().fromJson(reader, BundleConfigItem.class);
            if (item != null) {
                item.bundleName = item.name;
                item.location = bundleDir.getPath();
            }
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
