/*
 * Declares an abstract settings provider that has one shared instance, either set with setInstance
 * or located on first demand through the service loader. getInstance caches the first
 * implementation registered for LawSettingsService under the "pt_law_settings" key.
 */
package com.meituan.android.base.homepage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public abstract class LawSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static LawSettings instance;

    public interface Predicate<T> {
        boolean call(T value);
    }

    public abstract void fetchSetting(String key, Predicate predicate, Predicate otherPredicate);

    public abstract String getSwitchKey();

    public abstract Map<String, Boolean> getSwitches();

    public abstract void load();

    public static LawSettings getInstance() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, redirect, 11702846)) {
            return (LawSettings) PatchProxy.accessDispatch(new Object[0], null, redirect, 11702846);
        }
        if (instance == null) {
            try {
                // If nothing is found or the lookup throws, instance stays null, null is returned,
                // and the next call tries the lookup again.
                List loadServices = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(LawSettingsService.class, "pt_law_settings");
                if (loadServices != null && loadServices.size() > 0) {
                    // Only the first result is used; a result that is not a LawSettings throws
                    // ClassCastException, which the catch prints, leaving instance null.
                    instance = (LawSettings) loadServices.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static void setInstance(LawSettings lawSettings) {
        // Replaces the cached instance directly; passing null makes the next getInstance call
        // repeat the service lookup.
        instance = lawSettings;
    }
}
