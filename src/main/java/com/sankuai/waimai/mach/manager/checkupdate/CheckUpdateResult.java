/*
 * Holds the result of an update check for one bundle: its path, version, md5, download url, name,
 * a force flag, a list of bundle entries, a file list and a channel. Callers fill a Builder
 * through chained setters and then call build(), which hands the builder to the constructor to
 * copy every field across. Neither class checks or defaults any value, so a field that was never
 * set stays null, or false for force. The list and array references are stored as given, so later
 * changes to them show through the built result.
 */
package com.sankuai.waimai.mach.manager.checkupdate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

import java.util.List;

public class CheckUpdateResult {
    /**
     * Patch redirect that PatchProxy consults in the constructor; the Builder keeps its own
     * separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String path;
    public String version;
    public String md5;
    public String url;
    public String name;
    public boolean force;
    public List<BundleInfo> bundles;
    public String[] files;
    public String channel;

    public CheckUpdateResult(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hot-fix hook: a loaded patch takes over this constructor
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8920534)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8920534);
            // Returning here skips the copy below, so fields stay at their defaults unless the
            // patch assigns them.
            return;
        }
        // Straight field-by-field copy with no validation: a missing md5 or url arrives as null.
        this.path = builder.path;
        this.version = builder.version;
        this.md5 = builder.md5;
        this.url = builder.url;
        this.name = builder.name;
        this.force = builder.force;
        this.bundles = builder.bundles;
        this.files = builder.files;
        this.channel = builder.channel;
    }

    /**
     * Mutable and reusable: calling build() twice gives two results with the same field values,
     * sharing the same bundles list and files array.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String path;
        public String version;
        public String md5;
        public String url;
        public String name;
        public boolean force;
        public List<BundleInfo> bundles;
        public String[] files;
        public String channel;

        /**
         * Each setter returns this so calls chain, e.g. new
         * Builder().setName(n).setVersion(v).build(); calling a setter again overwrites the
         * earlier value.
         */
        public Builder setVersion(String str) {
            this.version = str;
            return this;
        }

        public Builder setPath(String str) {
            this.path = str;
            return this;
        }

        public CheckUpdateResult build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Hot-fix hook: a loaded patch may supply the result instead
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12904675) ? (CheckUpdateResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12904675) : new CheckUpdateResult(this);
        }

        public Builder setBundles(List<BundleInfo> list) {
            this.bundles = list;
            return this;
        }

        public Builder setChannel(String str) {
            this.channel = str;
            return this;
        }

        public Builder setFiles(String[] strArr) {
            this.files = strArr;
            return this;
        }

        /**
         * If this is never called, force stays false.
         */
        public Builder setForce(boolean z) {
            this.force = z;
            return this;
        }

        public Builder setName(String str) {
            this.name = str;
            return this;
        }

        public Builder setMd5(String str) {
            this.md5 = str;
            return this;
        }

        public Builder setUrl(String str) {
            this.url = str;
            return this;
        }
    }
}
