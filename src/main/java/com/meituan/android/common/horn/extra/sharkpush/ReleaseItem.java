/*
 * Builds a SyncItem that pairs a config type with the version this client should use. The choice
 * between release and gray versions follows GrayVersionRule, including its bucket check. fromJson
 * is the factory that makes the choice, and the constructor only stores both values.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.text.TextUtils;

import com.meituan.android.common.horn.extra.sync.SyncItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ReleaseItem implements SyncItem {
    // Robust hot-patch entry point
    public static ChangeQuickRedirect changeQuickRedirect;
    private long version;
    private String type;

    public ReleaseItem(String type, long version) {
        Object[] args = {type, new Long(version)};
        ChangeQuickRedirect redirect = ReleaseItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9686988)) {
            PatchProxy.accessDispatch(args, this, redirect, 9686988);
            return;
        }
        this.type = type;
        this.version = version;
    }

    public static ReleaseItem fromJson(String type, JSONObject json, String bucketKey) {
        Object[] args = {type, json, bucketKey};
        ChangeQuickRedirect redirect = ReleaseItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15585570)) {
            return (ReleaseItem) PatchProxy.accessDispatch(args, null, redirect, 15585570);
        }
        // A null json yields version -1, the same marker a missing releaseVersion produces.
        if (json == null) {
            return new ReleaseItem(type, -1);
        }

        long releaseVersion = json.optLong("releaseVersion", -1);

        long grayVersion = json.optLong("grayVersion", -1);
        String grayField = json.optString("grayField");
        if (grayVersion == -1 || !"id".equals(grayField)) {
            return new ReleaseItem(type, releaseVersion);
        }

        int grayPercentInBP = json.optInt("grayPercentInBP", -1);
        String graySalt = json.optString("graySalt", "");
        // An empty salt, which is also the default here, falls back to the release version; gray
        // selection therefore needs a non-empty graySalt and a grayPercentInBP other than -1.
        if (grayPercentInBP == -1 || TextUtils.isEmpty(graySalt)) {
            return new ReleaseItem(type, releaseVersion);
        }

        // Example: with grayPercentInBP 2500, a client whose bucket from bucketKey plus graySalt
        // is between 0 and 2500 gets grayVersion.
        return new ReleaseItem(type, GrayVersionRule.isInGrayPercent(graySalt, grayPercentInBP, bucketKey)
                ? grayVersion : releaseVersion);
    }

    @Override
    public long getVersion() {
        return version;
    }

    @Override
    public String getType() {
        return type;
    }
}
