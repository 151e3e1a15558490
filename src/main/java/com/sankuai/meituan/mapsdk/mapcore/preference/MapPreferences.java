/*
 * Wraps the SharedPreferences that MapCoreServices returns for "STORAGE_PREFERENCES" in a lazily
 * created, process-wide singleton with typed getters and setters for the map SDK's stored
 * settings: map type, platform, cache clean and upload config versions, signature, user and device
 * identity keys, map key and per-logo URLs. Each getter supplies its own default when its key is
 * absent. Each setter writes one key through an editor and apply(), which updates memory at once
 * and writes to disk asynchronously. Every method first asks PatchProxy for a redirect and runs
 * its own body only when none is supported.
 */
package com.sankuai.meituan.mapsdk.mapcore.preference;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.MapCoreServices;

/**
 * 地图 SDK 内部使用的 {@link SharedPreferences}。
 *
 */
public class MapPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String mapTypeKey = "map_type";
    public static final String platformKey = "platform";
    public static final String cleanConfigVersionKey = "horn_clean_map_cache_config_version";
    public static final String uploadConfigVersionKey = "horn_upload_map_cache_config_version";

    public static final String sigKey = "sig";

    public static final String identityUserKey = "identity_user_key";
    public static final String identityDeviceKey = "identity_device_key";

    public static final String mapKeyKey = "map_key";
    public static final String logoUrlKeyPrefix = "mt_map_logo_url_";
    /**
     * Assigned once in the constructor; every getter and setter reads or writes through it.
     */
    public SharedPreferences preferences;

    /**
     * Declared volatile so a thread that sees a non-null value also sees the fully constructed
     * object and its preferences field.
     */
    public static volatile MapPreferences instance;

    public MapPreferences() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1562949)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1562949);
        } else {
            // The cast requires the registered service to be a SharedPreferences; any other type
            // throws ClassCastException here, during getInstance.
            preferences = (SharedPreferences) MapCoreServices.getService("STORAGE_PREFERENCES");
        }
    }

    public static MapPreferences getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        // The method is static, so null is passed as the dispatch target instead of this.
        if(PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, 7406010)) {
            return (MapPreferences) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, 7406010);
        } else {
            // Double-checked locking: the unlocked check avoids synchronizing once the instance
            // exists, and the second check inside the lock stops two threads that both saw null
            // from each creating an instance.
            if(instance == null)
                synchronized(MapPreferences.class) {
                    if(instance == null)
                        instance = new MapPreferences();
                }

            return instance;
        }
    }

    public void setLogoUrl(String logoName, String logoUrl) {
        Object[] objArr = new Object[]{logoName, logoUrl};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9375320)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9375320);
        } else {
            // For example, logoName "day" gives the key "mt_map_logo_url_day"; getLogoUrl builds
            // its key the same way, so both methods must keep the same prefix.
            String key = logoUrlKeyPrefix + logoName;
            preferences.edit().putString(key, logoUrl).apply();
        }
    }

    public int getCleanConfigVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 521912)) {
            // The redirect result is unboxed to int, so a patch that returns null would throw
            // NullPointerException here.
            return (int) (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 521912);
        } else {
            // 0 means no clean config version has ever been stored.
            return preferences.getInt(cleanConfigVersionKey, 0);
        }
    }

    public int getUploadConfigVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12538550)) {
            return (int) (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12538550);
        } else {
            // 0 means no upload config version has ever been stored.
            return preferences.getInt(uploadConfigVersionKey, 0);
        }
    }

    public String getDeviceKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 181958)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 181958);
        } else {
            // Java evaluates the default before the lookup, so getLegacyDeviceId and
            // MapCoreServices.getDeviceId run on every call, even when a device key is stored; for
            // example, a device id of "abc" yields the fallback "uuid:abc".
            return preferences.getString(identityDeviceKey, "uuid:" + getLegacyDeviceId());
        }
    }

    public String getUserKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8716772)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8716772);
        } else {
            // Without a stored user key the fallback is the fixed string "meituan:-1".
            return preferences.getString(identityUserKey, "meituan:-1");
        }
    }

    public String getMapKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5818049)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5818049);
        } else {
            // Returns "" rather than null when unset, so callers must test for the empty string.
            return preferences.getString(mapKeyKey, "");
        }
    }

    public String getLogoUrl(String logoName) {
        Object[] objArr = new Object[]{logoName};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1665810)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1665810);
        } else {
            String key = logoUrlKeyPrefix + logoName;
            // A logo name that was never set yields "", not null.
            return preferences.getString(key, "");
        }
    }

    public String getStringValue(String key) {
        Object[] objArr = new Object[]{key};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10578042)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10578042);
        } else {
            // Reads any key as a string with default ""; a key stored with another type, such as
            // mapTypeKey, makes SharedPreferences throw ClassCastException.
            return preferences.getString(key, "");
        }
    }

    public int getMapType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10024151)) {
            return (int) (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10024151);
        } else {
            // -1 marks "never set" and is told apart from any stored type only as long as
            // setMapType is never given -1.
            return preferences.getInt(mapTypeKey, -1);
        }
    }

    public int getPlatform() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4123324)) {
            return (int) (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4123324);
        } else {
            // Defaults to 1 when no platform has been stored.
            return preferences.getInt(platformKey, 1);
        }
    }

    public String getSig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11766841)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11766841);
        } else {
            // Unlike the other string getters, this one returns null when the key is absent.
            return preferences.getString(sigKey, null);
        }
    }

    /**
     * Supplies only the suffix of the fallback in getDeviceKey; it reads nothing from the
     * preferences.
     */
    @Deprecated
    public String getLegacyDeviceId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5087006)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5087006);
        } else {
            return MapCoreServices.getDeviceId();
        }
    }

    /**
     * Writes under any caller-given key, including the named keys above, so it can overwrite
     * values that the typed setters manage.
     */
    public void putStringValue(String key, String value) {
        Object[] objArr = new Object[]{key, value};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6044279)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6044279);
        } else {
            preferences.edit()
                    .putString(key, value)
                    .apply();
        }
    }

    public void setCleanConfigVersion(int version) {
        // The int is autoboxed into the argument array only so that PatchProxy can inspect and
        // forward it.
        Object[] objArr = new Object[]{version};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10569704)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10569704);
        } else {
            preferences.edit()
                    .putInt(cleanConfigVersionKey, version)
                    .apply();
        }
    }

    public void setUploadConfigVersion(int version) {
        Object[] objArr = new Object[]{version};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11027287)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11027287);
        } else {
            preferences.edit()
                    .putInt(uploadConfigVersionKey, version)
                    .apply();
        }
    }

    public void setDeviceKey(String key) {
        Object[] objArr = new Object[]{key};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1456559)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1456559);
        } else {
            // Once this key is stored, getDeviceKey stops returning the "uuid:" fallback; passing
            // null removes the entry and brings the fallback back.
            preferences.edit()
                    .putString(identityDeviceKey, key)
                    .apply();
        }
    }

    public void setUserKey(String key) {
        Object[] objArr = new Object[]{key};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3837624)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3837624);
        } else {
            // Replaces the "meituan:-1" fallback that getUserKey returns; passing null removes the
            // entry so the fallback applies again.
            preferences.edit()
                    .putString(identityUserKey, key)
                    .apply();
        }
    }

    public void setMapKey(String key) {
        Object[] objArr = new Object[]{key};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15446155)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15446155);
        } else {
            preferences.edit()
                    .putString(mapKeyKey, key)
                    .apply();
        }
    }

    public void setMapType(int type) {
        Object[] objArr = new Object[]{type};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1434864)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1434864);
        } else {
            // Any int is accepted; storing -1 makes getMapType unable to tell it from the unset
            // state.
            preferences.edit()
                    .putInt(mapTypeKey, type)
                    .apply();
        }
    }

    public void setPlatform(int platform) {
        Object[] objArr = new Object[]{platform};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6667515)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6667515);
        } else {
            preferences.edit()
                    .putInt(platformKey, platform)
                    .apply();
        }
    }

    public void setSig(String sig) {
        Object[] objArr = new Object[]{sig};
        ChangeQuickRedirect changeQuickRedirect = MapPreferences.changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6706015)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6706015);
        } else {
            // Passing null removes the entry, so getSig returns null afterwards.
            preferences.edit()
                    .putString(sigKey, sig)
                    .apply();
        }
    }

}
