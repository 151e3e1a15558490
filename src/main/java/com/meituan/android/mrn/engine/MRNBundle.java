package com.meituan.android.mrn.engine;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A bundle installed on the device: its name, its version and the folder it was unpacked to.
 */
public class MRNBundle {

    public String name;
    public String version;
    public String location;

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
        File meta = new File(getBundlePath(), "meta.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(meta), "UTF-8")) {
            return new Gson().fromJson(reader, BundleConfigItem.class);
        } catch (Exception e) {
            return null;
        }
    }
}
