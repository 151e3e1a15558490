/*
 * Persists per-bundle update records, each holding a version string, keyed by bundle name and
 * size. UpdateInfoCache wraps a PersistentMap backed by MRNPreferenceUtils storage, stored under a
 * key that can carry a business-name prefix. Records are converted to and from JSON with
 * JsonUtils. Get, put and remove all go through buildKey, so the same name and size pair always
 * reaches the same entry.
 */
package com.meituan.android.mrn.update;

import android.content.Context;

import com.meituan.android.mrn.common.MRNPreferenceUtils;
import com.meituan.android.mrn.utils.JsonUtils;
import com.meituan.android.mrn.utils.collection.PersistentMap;
import com.meituan.android.mrn.utils.collection.Serializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class BundleUpdateInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null on records that getUpdateInfo creates on a miss.
     */
    public String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Each instance sees the records stored under its own prefixed storage key, so caches built
     * with different business names do not share entries.
     */
    public static class UpdateInfoCache {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Map<String, BundleUpdateInfo> infos;

        /**
         * Delegates with an empty prefix, so data lands under the plain "MRNBundleUpdateInfo" key.
         * The patch check runs only after that delegation has already built the map.
         */
        public UpdateInfoCache(Context context) {
            this(context, "");
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect = UpdateInfoCache.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5015848)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5015848);
            }
        }

        public UpdateInfoCache(Context context, String bizName) {
            Object[] objArr = {context, bizName};
            ChangeQuickRedirect changeQuickRedirect = UpdateInfoCache.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11106396)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11106396);
                return;
            }

            String keyPrefix;
            // A null business name is treated like an empty one; otherwise a name such as "x"
            // yields the storage key "xMRNBundleUpdateInfo".
            if (bizName == null) keyPrefix = "";
            else keyPrefix = bizName;

            // Map keys use Serializer.STRING, while values round-trip through JSON, so only what
            // JsonUtils writes for a record survives a reload.
            infos = new PersistentMap<>(infos, context,
                    MRNPreferenceUtils.getStorage(context),
                    keyPrefix + "MRNBundleUpdateInfo",
                    Serializer.STRING,
                    new Serializer<BundleUpdateInfo>() {

                        @Override
                        public BundleUpdateInfo deserialize(String the) {
                            return JsonUtils.fromJson(the, BundleUpdateInfo.class);
                        }

                        @Override
                        public String serialize(BundleUpdateInfo obj) {
                            return JsonUtils.toJson(obj);
                        }
                    }
            );
        }

        /**
         * Joins the two parts with an underscore, so ("home", "1024") gives "home_1024". A null
         * part appears as "null" because StringBuilder.append writes it that way.
         */
        public static String buildKey(String bundleName, String size) {

            Object[] objArr = {bundleName, size};
            ChangeQuickRedirect changeQuickRedirect = UpdateInfoCache.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4789524)) {
                return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4789524);
            }

            StringBuilder sb = new StringBuilder();
            sb.append(bundleName);
            sb.append("_");
            sb.append(size);
            return sb.toString();
        }

        /**
         * A miss returns a fresh, empty record rather than null, but does not store it; changes
         * reach storage only through putUpdateInfo.
         */
        public BundleUpdateInfo getUpdateInfo(String bundleName, String size) {
            Object[] objArr = {bundleName, size};
            ChangeQuickRedirect changeQuickRedirect = UpdateInfoCache.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10946617)) {
                return (BundleUpdateInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10946617);
            }

            BundleUpdateInfo updateInfo = infos.get(buildKey(bundleName, size));
            if (updateInfo == null) {
                return new BundleUpdateInfo();
            }

            return updateInfo;
        }

        /**
         * Returns the removed record, or null when there was no entry for that key.
         */
        public BundleUpdateInfo removeUpdateInfo(String bundleName, String size) {
            Object[] objArr = {bundleName, size};
            ChangeQuickRedirect changeQuickRedirect = UpdateInfoCache.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11294923)){
                return (BundleUpdateInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11294923);
            }
            return infos.remove(buildKey(bundleName, size));
        }

        /**
         * Overwrites any record already stored under the same name and size.
         */
        public void putUpdateInfo(String bundleName, String size, BundleUpdateInfo updateInfo) {
            Object[] objArr = {bundleName, size, updateInfo};
            ChangeQuickRedirect changeQuickRedirect = UpdateInfoCache.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5199668)){
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5199668);
                return;
            }

            infos.put(buildKey(bundleName, size), updateInfo);
        }
    }
}
