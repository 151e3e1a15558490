/*
 * Holds the parsed form of a server reply about offline packages. ServerResponseList carries an
 * overall status and a list of ServerResponse entries. Each entry describes one scope and group
 * with its download url, hash, zip0Hash, size, version, bundleFileName and an optional DiffResult.
 * Every @Expose field takes part in Gson conversion, and each nested class's toString dumps itself
 * as JSON through Util.toJsonString for logging.
 */
package com.dianping.titans.offline.entity;

import com.dianping.titans.service.Util;
import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class OfflineServerEntity {
    /**
     * Static fields such as this one are skipped by Gson by default, so they never appear in the
     * JSON that toString produces.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Outer wrapper of a reply: status for the whole call plus the per-package results.
     */
    public static class ServerResponseList{
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public int status;
        @Expose
        public List<ServerResponse> result;

        @Override
        public String toString() {
            // As elsewhere, a patch found by PatchProxy.isSupport replaces the body and its string
            // is returned.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "984db20f7a9eab2efb569d71a27f8e80", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "984db20f7a9eab2efb569d71a27f8e80");
            }
            // Serializes the whole object, including the nested result list, so a large list gives
            // a long log line.
            return Util.toJsonString(this);
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ServerResponse> getResult() {
            return result;
        }

        public void setResult(List<ServerResponse> result) {
            this.result = result;
        }
    }



    /**
     * One package entry; the fields mirror the JSON keys one to one because Gson matches them by
     * field name.
     */
    public static class ServerResponse{
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public int status;
        @Expose
        public String scope;
        @Expose
        public String group;
        @Expose
        public String url;
        @Expose
        public String hash;
        @Expose
        public String zip0Hash;
        /**
         * A long, so sizes past the int range parse without overflow.
         */
        @Expose
        public long size;
        @Expose
        public int version;
        @Expose
        public DiffResult diff;
        @Expose
        public String bundleFileName;

        public OfflineServerEntity.DiffResult getDiff() {
            return diff;
        }

        public void setDiff(DiffResult diff) {
            this.diff = diff;
        }

        @Override
        public String toString() {
            // Produces the same JSON form as the list's toString, but limited to this one entry.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cd829f367f5609be2ddfd9e56673d8e", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cd829f367f5609be2ddfd9e56673d8e");
            }
            return Util.toJsonString(this);
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getZip0Hash() {
            return zip0Hash;
        }

        public void setZip0Hash(String zip0Hash) {
            this.zip0Hash = zip0Hash;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            // The primitive is boxed into a Long because PatchProxy takes its arguments as an
            // Object array.
            if (PatchProxy.isSupport(new Object[]{new Long(size)}, this, changeQuickRedirect, false, "cc5d52f3f202b722d4653384d5012e11", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(size)}, this, changeQuickRedirect, false, "cc5d52f3f202b722d4653384d5012e11");
                return;
            }
            this.size = size;
        }


    }

    /**
     * Describes a diff download: its url, hash and byte size, held in the same field names
     * ServerResponse uses for the full package.
     */
    public static class DiffResult{
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public String url;
        @Expose
        public String hash;
        @Expose
        public long size;

        @Override
        public String toString() {
            // When a patch is present it supplies the string; otherwise the body converts this
            // object to JSON.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "942e45bf4e46e77b7304a6d0de43989c", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "942e45bf4e46e77b7304a6d0de43989c");
            }
            return Util.toJsonString(this);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            // Boxes the long for PatchProxy as in ServerResponse.setSize; a patch that handles the
            // call leaves this.size unchanged.
            if (PatchProxy.isSupport(new Object[]{new Long(size)}, this, changeQuickRedirect, false, "75a1069cd4d4e79e284ba76c64575413", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(size)}, this, changeQuickRedirect, false, "75a1069cd4d4e79e284ba76c64575413");
                return;
            }
            this.size = size;
        }
    }
}
