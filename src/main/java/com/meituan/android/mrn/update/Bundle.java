/*
 * Serializable value object describing a bundle entry: its name, version strings, download url,
 * tags, checksum and nested meta bundles. Equality and hashing use only bundleName and
 * bundleVersion, so entries that differ in url, md5 or version still compare equal and collapse to
 * one key in hash sets and maps. The constructor, equals and hashCode each first ask PatchProxy
 * whether changeQuickRedirect supplies a replacement, and if so return the dispatched result
 * instead of running their own body.
 */
package com.meituan.android.mrn.update;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@Keep
public class Bundle implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String bundleName;
    public String version;
    public String bundleVersion;
    public String url;
    public String tags;

    public List<String> tagList;
    public String md5;
    /**
     * Nested entries of the same type, so a bundle can carry a tree of sub-bundles that serialize
     * together with it.
     */
    public List<Bundle> meta;

    public Bundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3058e274f14f172f64882bb08d104b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3058e274f14f172f64882bb08d104b4", new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "e084520652270d4a866abb8218fc408d", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "e084520652270d4a866abb8218fc408d", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            // Comparing exact classes rather than using instanceof means a subclass instance is
            // never equal to a plain Bundle.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Bundle bundle = (Bundle) obj;
            // Null-safe name check: two null names count as equal, and a null against a non-null
            // name does not.
            if (this.bundleName != null) {
                if (!this.bundleName.equals(bundle.bundleName)) {
                    return false;
                }
            } else if (bundle.bundleName != null) {
                return false;
            }
            if (this.bundleVersion != null) {
                return this.bundleVersion.equals(bundle.bundleVersion);
            }
            return bundle.bundleVersion == null;
        }
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing the same two fields as 31 * hash(bundleName) +
        // hash(bundleVersion), with null counting as 0; for example, both fields null gives 0.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "264b3ece2ce16e5bf0c38d61efb915b4", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "264b3ece2ce16e5bf0c38d61efb915b4", new Class[0], Integer.TYPE)).intValue() : ((this.bundleName != null ? this.bundleName.hashCode() : 0) * 31) + (this.bundleVersion != null ? this.bundleVersion.hashCode() : 0);
    }
}
