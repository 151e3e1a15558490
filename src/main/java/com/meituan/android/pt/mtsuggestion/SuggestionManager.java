/*
 * Decides whether the suggestion feature may run in the current app and, if so, forwards each
 * request to the first SuggestionService that ServiceLookup finds under the key
 * "mt_suggestion_get_view". Every public entry point first calls isSuggestionEnabled, which
 * compares the host package name and may consult isDebuggable, and only then looks up the service
 * and delegates. An empty service list, a null service or any Throwable ends as false, null or a
 * silent no-op. Callers share one lazily built instance from getInstance, and every method first
 * offers the call to PatchProxy through changeQuickRedirect.
 */
package com.meituan.android.pt.mtsuggestion;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.pt.mtsuggestion.fragment.BaseRelatedSuggestionFragment;
import com.meituan.android.pt.mtsuggestion.view.SuggestionCardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class SuggestionManager {
    /**
     * Passed to PatchProxy.isSupport in every method; when that returns true, the method returns
     * PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matched against Context.getPackageName() in isSuggestionEnabled; public and non-final, so
     * reassigning it changes the gate for all later calls.
     */
    public static String appPackage = "com.sankuai.meituan";
    /**
     * Stays null until the first getInstance call creates it.
     */
    public static SuggestionManager instance;
    public static String suggestionPackage = "com.meituan.android.pt.mtsuggestion";

    public static SuggestionManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14179867)) {
            return (SuggestionManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14179867);
        }
        // The outer test skips the lock once the instance exists; the inner test, under the class
        // lock, stops two threads that both passed the outer test from each constructing one.
        if (instance == null) {
            synchronized (SuggestionManager.class) {
                if (instance == null) {
                    instance = new SuggestionManager();
                }
            }
        }
        return instance;
    }

    // Enabled inside the main app, or in this module's own package when built debuggable.
    public final boolean isSuggestionEnabled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2915430)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2915430)).booleanValue();
        }
        if (context == null) {
            return false;
        }
        // Example: package "com.meituan.android.pt.mtsuggestion" in a non-debuggable build fails
        // the first test and then fails the appPackage comparison, giving false.
        String packageName = context.getPackageName();
        if (TextUtils.equals(suggestionPackage, packageName) && isDebuggable(context)) {
            return true;
        }
        // The main app package is accepted without any debuggable check.
        return TextUtils.equals(appPackage, packageName);
    }

    public boolean canShowView(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15637202)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15637202)).booleanValue();
        }
        // Checked before the lookup, so a disabled host never loads services.
        if (!isSuggestionEnabled(context)) {
            return false;
        }
        try {
            // The lookup runs again on every call, and only the first listed service is used even
            // if several are registered.
            List<SuggestionService> services = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(SuggestionService.class, "mt_suggestion_get_view");
            if (services != null && !services.isEmpty()) {
                SuggestionService suggestionService = services.get(0);
                if (suggestionService != null) {
                    return suggestionService.canShowView(context, str);
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns null when disabled, when no service is found, or when the lookup or the service
     * throws; callers must handle null.
     */
    public BaseRelatedSuggestionFragment createFragment(Context context, Map<String, Object> map) {
        Object[] objArr = {context, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3110175)) {
            return (BaseRelatedSuggestionFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3110175);
        } else if (!isSuggestionEnabled(context)) {
            return null;
        } else {
            try {
                List<SuggestionService> services = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(SuggestionService.class, "mt_suggestion_get_view");
                if (services != null && !services.isEmpty()) {
                    SuggestionService suggestionService = services.get(0);
                    if (suggestionService != null) {
                        return suggestionService.createFragment(context, map);
                    }
                }
                return null;
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    /**
     * Follows the same gate, lookup and fallback as createFragment, but asks the service for a
     * SuggestionCardView.
     */
    public SuggestionCardView createView(Context context, Map<String, Object> map) {
        Object[] objArr = {context, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11036096)) {
            return (SuggestionCardView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11036096);
        } else if (!isSuggestionEnabled(context)) {
            return null;
        } else {
            try {
                List<SuggestionService> services = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(SuggestionService.class, "mt_suggestion_get_view");
                if (services != null && !services.isEmpty()) {
                    SuggestionService suggestionService = services.get(0);
                    if (suggestionService != null) {
                        return suggestionService.createView(context, map);
                    }
                }
                return null;
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    /**
     * Returns nothing. When the feature is disabled, no service is found, or something throws,
     * viewCallback is never passed on, so the caller gets no signal from this method.
     */
    public void loadSuggestions(Context context, Map<String, Object> map, ViewCallback viewCallback) {
        Object[] objArr = {context, map, viewCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15652260)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15652260);
        } else if (isSuggestionEnabled(context)) {
            try {
                List<SuggestionService> services = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(SuggestionService.class, "mt_suggestion_get_view");
                if (services != null && !services.isEmpty()) {
                    SuggestionService suggestionService = services.get(0);
                    if (suggestionService != null) {
                        suggestionService.loadSuggestions(context, map, viewCallback);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public final boolean isDebuggable(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Reads ApplicationInfo.flags and gives true only when the bit with value 2 is set; a null
        // ApplicationInfo gives false. Context must be non-null, which isSuggestionEnabled ensures
        // before calling.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10445544) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10445544)).booleanValue() : context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0;
    }
}
