/*
 * Persists Horn debug settings in the "horn_debug" CIP storage: a test environment name and a
 * local-config flag per key, plus a set of favourite names kept as one JSON array string. Callers
 * share one instance from getInstance, built on the application context. Reads run on the caller's
 * thread, while the setters and favourite edits run on a single-thread executor, so those writes
 * happen in submission order but a read right after one may still see the old value. The
 * favourites read-modify-write runs on that same thread, so an add and a remove cannot overwrite
 * each other.
 */
package com.sankuai.meituan.dev.horn.storage;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;

public class HornPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    public static HornPreferences instance;
    /**
     * Single-threaded, so queued writes run one at a time in the order they were submitted.
     */
    public Executor executor;
    public CIPStorageCenter storage;

    public HornPreferences(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6991875)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6991875);
            return;
        }
        this.executor = Jarvis.newSingleThreadExecutor("Horn-Preferences");
        // Opens the storage that every key used below lives in.
        this.storage = CIPStorageCenter.instance(context, "horn_debug", 2);
    }

    /**
     * The synchronized method and the inner block lock the same class monitor, so two threads
     * can't both find instance null and create two objects.
     */
    public static synchronized HornPreferences getInstance(Context context) {
        synchronized (HornPreferences.class) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 16048912)) {
                HornPreferences hornPreferences = (HornPreferences) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 16048912);
                return hornPreferences;
            }
            if (instance == null) {
                // The application context keeps the shared instance from holding on to whichever
                // Activity called first.
                instance = new HornPreferences(context.getApplicationContext());
            }
            HornPreferences hornPreferences2 = instance;
            return hornPreferences2;
        }
    }

    /**
     * Returns a fixed default label when the key is empty or nothing non-empty is stored; e.g. key
     * "abc" reads "horn_test_env_name_abc".
     */
    public String getTestEnvironmentName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13466568)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13466568);
        } else if (TextUtils.isEmpty(str)) {
            return "多人开发测试环境";
        } else {
            String format = "horn_test_env_name_" + str;
            String string = this.storage.getString(format, (String) null);
            return !TextUtils.isEmpty(string) ? string : "多人开发测试环境";
        }
    }

    /**
     * An empty key is ignored; otherwise the name is stored under the same key form the getter
     * reads, after any writes queued earlier.
     */
    public void setTestEnvironmentName(final String str, final String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12349055)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12349055);
        } else if (!TextUtils.isEmpty(str)) {
            this.executor.execute(new Runnable() {
                public void run() {
                    String format = "horn_test_env_name_" + str;
                    HornPreferences.this.storage.setString(format, str2);
                }
            });
        }
    }

    /**
     * Returns false for an empty key; reads "horn_use_local_config_" plus the key otherwise.
     */
    public boolean isUsingLocalConfig(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15665659)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15665659)).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            String format = "horn_use_local_config_" + str;
            // Store the default so the key exists from now on
            if (!this.storage.isExist(format)) {
                // This default is written synchronously on the caller's thread, unlike
                // setUseLocalConfig, which writes on the executor.
                this.storage.setBoolean(format, false);
                return false;
            }
            return this.storage.getBoolean(format, false);
        }
    }

    /**
     * Queued on the executor, so an isUsingLocalConfig call before the task runs still returns the
     * old value, or false.
     */
    public void setUseLocalConfig(final String str, final boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4318743)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4318743);
        } else if (!TextUtils.isEmpty(str)) {
            this.executor.execute(new Runnable() {
                public void run() {
                    String format = "horn_use_local_config_" + str;
                    HornPreferences.this.storage.setBoolean(format, z);
                }
            });
        }
    }

    /**
     * Returns the freshly parsed set, so changing it does not change what is stored; use
     * addFavorite or removeFavorite for that.
     */
    public Set<String> getFavorites() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12707867)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12707867);
        }
        return loadFavorites();
    }

    /**
     * Parses the stored JSON on every call; a name added by a still-queued addFavorite is not
     * found yet.
     */
    public boolean isFavorite(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4741696)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4741696)).booleanValue();
        }
        return loadFavorites().contains(str);
    }

    /**
     * An empty name is ignored; adding a name already present leaves the set unchanged but still
     * rewrites it.
     */
    public void addFavorite(final String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9957645)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9957645);
        } else if (!TextUtils.isEmpty(str)) {
            this.executor.execute(new Runnable() {
                public void run() {
                    Set<String> loadFavorites = HornPreferences.this.loadFavorites();
                    loadFavorites.add(str);
                    HornPreferences.this.saveFavorites(loadFavorites);
                }
            });
        }
    }

    /**
     * Removing a name that isn't stored still rewrites the same set.
     */
    public void removeFavorite(final String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9892334)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9892334);
        } else if (!TextUtils.isEmpty(str)) {
            this.executor.execute(new Runnable() {
                public void run() {
                    Set<String> loadFavorites = HornPreferences.this.loadFavorites();
                    loadFavorites.remove(str);
                    HornPreferences.this.saveFavorites(loadFavorites);
                }
            });
        }
    }

    /**
     * Returns an empty set when nothing is stored. On a JSON error the stack trace is printed and
     * whatever was added before the failure is returned, which is empty when the string isn't a
     * valid array.
     */
    public final Set<String> loadFavorites() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10247638)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10247638);
        }
        String string = this.storage.getString("horn_favorite_configs", (String) null);
        HashSet hashSet = new HashSet();
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONArray jSONArray = new JSONArray(string);
                for (int i = 0; i < jSONArray.length(); i++) {
                    hashSet.add(jSONArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashSet;
    }

    /**
     * Replaces the whole stored string. HashSet order is not defined, so {"a","b"} may be stored
     * as ["a","b"] or ["b","a"]; readers load it back into a set, so the order has no effect.
     */
    public final void saveFavorites(Set<String> set) {
        Object[] objArr = {set};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10836271)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10836271);
            return;
        }
        JSONArray jSONArray = new JSONArray();
        for (String favorite : set) {
            jSONArray.put(favorite);
        }
        this.storage.setString("horn_favorite_configs", jSONArray.toString());
    }
}
