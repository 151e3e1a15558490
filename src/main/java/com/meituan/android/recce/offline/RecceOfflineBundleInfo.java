/*
 * Holds the bundle_info fields that Gson fills and turns the version string into an ordered list
 * without blanks or duplicates; isVersionValid is true once that list has an entry.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundle a page asks for (its bundle_info): one version or a comma separated list in order
 * of preference, and the load mode ("cache_only": no download).
 */
public class RecceOfflineBundleInfo {
    @SerializedName("version")
    public String version;
    @SerializedName("mode")
    public String mode;

    public RecceOfflineBundleInfo() {
    }

    public RecceOfflineBundleInfo(String version) {
        this.version = version;
    }

    /**
     * Gives the raw string, with null read as "".
     */
    public String getOriginVersion() {
        return version == null ? "" : version;
    }

    public List<String> getVersion(Context context) {
        List<String> versions = new ArrayList<>();
        if (TextUtils.isEmpty(version)) {
            return versions;
        }
        // For "1.2, 1.1,,1.2" the result is [1.2, 1.1]: parts are trimmed, the empty one is
        // dropped and the repeated 1.2 keeps its first place.
        for (String item : version.split(",")) {
            String trimmed = item.trim();
            if (!TextUtils.isEmpty(trimmed) && !versions.contains(trimmed)) {
                versions.add(trimmed);
            }
        }
        return versions;
    }

    public String getMode() {
        return mode;
    }

    public boolean isVersionValid(Context context) {
        return !getVersion(context).isEmpty();
    }

    @Override
    public String toString() {
        return "RecceOfflineBundleInfo{version=" + version + ", mode=" + mode + "}";
    }
}
