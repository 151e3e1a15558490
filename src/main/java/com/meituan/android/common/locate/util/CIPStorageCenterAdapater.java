/*
 * Presents a ChannelStorageCenter through the Android SharedPreferences interface, so code written
 * against SharedPreferences reads and writes the channel store instead. Typed getters pass the key
 * and default straight to the center, and getAll reads only the PERSISTENT area. The editor
 * applies each put, remove and clear to the center as soon as it is called, with nothing buffered.
 * Changes are therefore visible before apply or commit, and they cannot be abandoned. Listener
 * registration is refused with UnsupportedOperationException.
 */
package com.meituan.android.common.locate.util;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.meituan.android.cipstorage.ChannelStorageCenter;
import com.meituan.android.cipstorage.StorageAreas;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

/**
 * All state lives in cipStorageCenter and the adapter keeps none of its own, so a null center
 * makes every call fail with NullPointerException.
 */
@Deprecated
public class CIPStorageCenterAdapater implements SharedPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ChannelStorageCenter cipStorageCenter;

    @Override // android.content.SharedPreferences
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        // Change listeners are not supported, so any caller that registers one gets
        // UnsupportedOperationException; code that relies on change callbacks cannot use this
        // adapter.
        throw new UnsupportedOperationException();
    }

    @Override // android.content.SharedPreferences
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        throw new UnsupportedOperationException();
    }

    public CIPStorageCenterAdapater(ChannelStorageCenter storageCenter) {
        this.cipStorageCenter = storageCenter;
    }

    @Override // android.content.SharedPreferences
    public Map<String, ?> getAll() {
        // Only the PERSISTENT area is returned, so getAll can list fewer entries than the typed
        // getters can read if the center holds keys in other areas.
        return this.cipStorageCenter.getAllOf(StorageAreas.PERSISTENT);
    }

    @Override // android.content.SharedPreferences
    @Nullable
    public String getString(String str, @Nullable String str2) {
        // Each typed getter forwards the key and default to a get overload chosen by the default's
        // static type; for example getInt("n", 0) calls get(String, int).
        return this.cipStorageCenter.get(str, str2);
    }

    @Override // android.content.SharedPreferences
    @Nullable
    public Set<String> getStringSet(String str, @Nullable Set<String> set) {
        return this.cipStorageCenter.get(str, set);
    }

    @Override // android.content.SharedPreferences
    public int getInt(String str, int i) {
        return this.cipStorageCenter.get(str, i);
    }

    @Override // android.content.SharedPreferences
    public long getLong(String str, long j) {
        return this.cipStorageCenter.get(str, j);
    }

    @Override // android.content.SharedPreferences
    public float getFloat(String str, float f) {
        return this.cipStorageCenter.get(str, f);
    }

    @Override // android.content.SharedPreferences
    public boolean getBoolean(String str, boolean z) {
        return this.cipStorageCenter.get(str, z);
    }

    @Override // android.content.SharedPreferences
    public boolean contains(String str) {
        return this.cipStorageCenter.contains(str);
    }

    @Override // android.content.SharedPreferences
    public SharedPreferences.Editor edit() {
        // Each call returns a fresh editor tied to this adapter; because it buffers nothing,
        // dropping an editor without commit does not undo its puts.
        return new EditorImpl();
    }

    public class EditorImpl implements SharedPreferences.Editor {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Writes go straight to the storage center, so apply/commit have nothing left to do
        @Override // android.content.SharedPreferences.Editor
        public void apply() {
        }

        @Override // android.content.SharedPreferences.Editor
        public boolean commit() {
            // Always true, because no outcome of the earlier writes is kept here to report.
            return true;
        }

        public EditorImpl() {
            Object[] objArr = {CIPStorageCenterAdapater.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Dispatches to a PatchProxy replacement when one exists; either way the editor has no
            // fields to set.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "008df8080b9ebdcf1812273972ffbddf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "008df8080b9ebdcf1812273972ffbddf");
            }
        }

        @Override // android.content.SharedPreferences.Editor
        public SharedPreferences.Editor putString(String str, @Nullable String str2) {
            // Written at once, so other readers of the center see the value before apply or commit
            // is called.
            CIPStorageCenterAdapater.this.cipStorageCenter.put(str, str2);
            return this;
        }

        @Override // android.content.SharedPreferences.Editor
        public SharedPreferences.Editor putStringSet(String str, @Nullable Set<String> set) {
            CIPStorageCenterAdapater.this.cipStorageCenter.put(str, set);
            return this;
        }

        @Override // android.content.SharedPreferences.Editor
        public SharedPreferences.Editor putInt(String str, int i) {
            CIPStorageCenterAdapater.this.cipStorageCenter.put(str, i);
            return this;
        }

        @Override // android.content.SharedPreferences.Editor
        public SharedPreferences.Editor putLong(String str, long j) {
            CIPStorageCenterAdapater.this.cipStorageCenter.put(str, j);
            return this;
        }

        @Override // android.content.SharedPreferences.Editor
        public SharedPreferences.Editor putFloat(String str, float f) {
            CIPStorageCenterAdapater.this.cipStorageCenter.put(str, f);
            return this;
        }

        @Override // android.content.SharedPreferences.Editor
        public SharedPreferences.Editor putBoolean(String str, boolean z) {
            CIPStorageCenterAdapater.this.cipStorageCenter.put(str, z);
            return this;
        }

        @Override // android.content.SharedPreferences.Editor
        public SharedPreferences.Editor remove(String str) {
            CIPStorageCenterAdapater.this.cipStorageCenter.delete(str);
            return this;
        }

        @Override // android.content.SharedPreferences.Editor
        public SharedPreferences.Editor clear() {
            // Runs immediately, so the order within a chain matters: putInt(k, 1).clear() can drop
            // k, whereas a standard Editor applies clear before its puts whatever the call order.
            CIPStorageCenterAdapater.this.cipStorageCenter.clearDefault();
            return this;
        }
    }
}
