/*
 * Lazily finds one IPassportOperationProvider through ServiceLookup and forwards token reads and
 * event tracking to it. When no provider is found, it does nothing, or returns an empty string for
 * the token. getToken, trackEvent and trackEventNow all go through getProvider, which caches the
 * first loaded provider in the shared static field. Once a lookup succeeds, later calls reuse that
 * provider. Each method first asks PatchProxy whether changeQuickRedirect supplies a replacement;
 * if it does, that result is returned and the body is skipped.
 */
package com.meituan.passport.standard.utils;

import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public class PassportProviderHolder {

    /**
     * Cached provider. It stays null until a lookup returns a non-empty list, so every call while
     * it is null runs the service lookup again.
     */
    public static IPassportOperationProvider provider;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getToken() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8689733)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8689733);
        }
        IPassportOperationProvider operationProvider = getProvider();
        if (operationProvider != null) {
            return operationProvider.getToken();
        }
        // Returns an empty string rather than null when no provider is available, so callers get a
        // non-null token either way.
        return "";
    }

    public static IPassportOperationProvider getProvider() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6607178)) {
            return (IPassportOperationProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6607178);
        }
        // 首次使用时通过 serviceloader 加载并缓存
        if (provider == null) {
            List<IPassportOperationProvider> providers = null;
            // Any lookup exception is swallowed; providers stays null, nothing is cached, and this
            // call returns null.
            try {
                providers = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(IPassportOperationProvider.class, IPassportOperationProvider.PROVIDER_NAME);
            } catch (Exception e) {
            }
            // Only the first registered provider is kept; any further entries in the list are
            // ignored.
            if (!com.sankuai.common.utils.CollectionUtils.isEmpty(providers) && providers.size() > 0)
                provider = providers.get(0);
        }
        return provider;
    }

    public static void trackEvent(String nm_lab, String nm_act, int nm_val, HashMap<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{nm_lab, nm_act, new Integer(nm_val), map}, null, changeQuickRedirect, 11299707)) {
            PatchProxy.accessDispatch(new Object[]{nm_lab, nm_act, new Integer(nm_val), map}, null, changeQuickRedirect, 11299707);
            return;
        }
        IPassportOperationProvider operationProvider = getProvider();
        if (operationProvider != null) {
            operationProvider.trackEvent(nm_lab, nm_act, nm_val, map);
        }
    }

    public static void trackEventNow(String nm_lab, String nm_act, int nm_val, HashMap<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{nm_lab, nm_act, new Integer(nm_val), map}, null, changeQuickRedirect, 10418240)) {
            PatchProxy.accessDispatch(new Object[]{nm_lab, nm_act, new Integer(nm_val), map}, null, changeQuickRedirect, 10418240);
            return;
        }
        System.currentTimeMillis();

        // If no provider can be loaded, the event is dropped without any signal to the caller.
        IPassportOperationProvider operationProvider = getProvider();
        if (operationProvider != null) {
            operationProvider.trackEventNow(nm_lab, nm_act, nm_val, map);
        }
    }
}
