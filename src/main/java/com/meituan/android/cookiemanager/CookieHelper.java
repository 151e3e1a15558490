/*
 * Pushes app-side cookies into the WebView cookie store, and can also clear that store.
 * setWebViewCookies runs each cookie through filterDomains, which keeps only domains found in
 * allowedDomains. It then calls shouldSync, which passes only cookies that still have a domain and
 * whose name is in preservedNames. Each cookie that passes is written once per remaining domain
 * through the shared CookieManager. Both lists start as copies of the defaults and can be extended
 * once per process by addConfig, so addConfig must run before syncing for its extra entries to
 * apply.
 */
package com.meituan.android.cookiemanager;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.meituan.android.cookiemanager.protocol.CookieInfo;
import com.meituan.android.cookiemanager.protocol.CookieListProvider;
import com.meituan.android.cookiemanager.utils.CookieUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CookieHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starting set of domains a cookie may be written to; matched by exact string equality,
     * leading dot included.
     */
    public static final List<String> DEFAULT_DOMAINS = Arrays.asList(".mainsite.example", ".partner.example", ".internal.example");

    /**
     * Starting set of cookie names that are synced; a cookie with any other name is skipped.
     */
    public static final List<String> DEFAULT_PRESERVED_NAMES = Arrays.asList("latlng", "cityid", "token", "mt_c_token", "uuid", "network");

    public static final String TAG = "MtCookieManager";
    /**
     * Copied into an ArrayList because Arrays.asList lists are fixed-size, and addAll in addConfig
     * would throw UnsupportedOperationException on them. This is mutable, process-wide state read
     * by every sync.
     */
    public static List<String> allowedDomains = new ArrayList(DEFAULT_DOMAINS);

    public static List<String> preservedNames = new ArrayList(DEFAULT_PRESERVED_NAMES);

    /**
     * Set to true by the first non-null addConfig call and never reset, so later configs are
     * ignored.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * A null provider returns before the flag is touched, so it does not use up the single config
     * slot.
     */
    public static void addConfig(CookieListProvider cookieListProvider) {
        Object[] objArr = {cookieListProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4500811)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4500811);
            return;
        }
        if (cookieListProvider == null) {
            return;
        }
        // Only the first config is applied.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        // Entries from getBlackList widen the allowed domains, and entries from getWhiteList widen
        // the preserved names; null or empty lists add nothing. addAll keeps duplicates, which
        // does not change results because lookups only use contains.
        if (cookieListProvider.getBlackList() != null && !cookieListProvider.getBlackList().isEmpty()) {
            allowedDomains.addAll(cookieListProvider.getBlackList());
        }
        if (cookieListProvider.getWhiteList() != null && !cookieListProvider.getWhiteList().isEmpty()) {
            preservedNames.addAll(cookieListProvider.getWhiteList());
        }
    }

    /**
     * Expects a cookie already run through filterDomains. Example: name "token" with domains
     * [".mainsite.example"] yields true. Name "token" with an empty list yields false, and so does
     * name "sid" with any domains.
     */
    public static boolean shouldSync(CookieInfo cookieInfo) {
        Object[] objArr = {cookieInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16126563)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16126563)).booleanValue();
        }
        List<String> domains = cookieInfo.getDomains();
        if (domains != null && !domains.isEmpty()) {
            return isPreservedName(cookieInfo.getName());
        }
        return false;
    }

    /**
     * Removes every cookie in the process-wide WebView store, not only the synced ones. The
     * Boolean that CookieManager delivers is passed on to valueCallback through notifyCallback.
     */
    public static void clearAllCookiesAsync(final ValueCallback<Boolean> valueCallback, String str) {
        Object[] objArr = {valueCallback, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13941772)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13941772);
            return;
        }
        new StringBuilder().append("clearAllCookiesAsync source from: ").append(str);
        getCookieManager().removeAllCookies(new ValueCallback() {
            @Override
            public final void onReceiveValue(Object obj) {
                CookieHelper.notifyCallback(valueCallback, (Boolean) obj);
            }
        });
    }

    /**
     * Starts the same full removal but passes no callback, so the caller receives no result, and
     * this method does nothing to wait for completion.
     */
    public static void clearAllCookiesSync() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 9971610)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 9971610);
            return;
        }
        getCookieManager().removeAllCookies(null);
    }

    /**
     * valueCallback may be null, in which case the result is dropped.
     */
    public static void notifyCallback(ValueCallback<Boolean> valueCallback, Boolean bool) {
        Object[] objArr = {valueCallback, bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4535465)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4535465);
            return;
        }
        bool.booleanValue();
        if (valueCallback != null) {
            valueCallback.onReceiveValue(bool);
        }
    }

    /**
     * Changes and returns the same cookie object: its domain list is swapped for a new list, so
     * the caller's original list is left untouched. Example with the defaults:
     * [".partner.example", "shop.example", "mainsite.example"] becomes [".partner.example"], since
     * matching is exact and the last entry lacks the leading dot. If every domain is rejected the
     * result is empty, and shouldSync then skips the cookie.
     */
    public static CookieInfo filterDomains(CookieInfo cookieInfo) {
        Object[] objArr = {cookieInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5024810)) {
            return (CookieInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5024810);
        }
        List<String> domains = cookieInfo.getDomains();
        List<String> filteredDomains = new ArrayList();
        if (domains != null && !domains.isEmpty()) {
            for (String str : domains) {
                if (isAllowedDomain(str)) {
                    filteredDomains.add(str);
                }
            }
        } else {
            // No domains given: fall back to every allowed domain.
            filteredDomains = new ArrayList(allowedDomains);
        }
        cookieInfo.setDomains(filteredDomains);
        return cookieInfo;
    }

    /**
     * A null or empty list does nothing. Cookies are handled in list order, and filterDomains
     * changes each one in place.
     */
    public static void setWebViewCookies(List<CookieInfo> list, String str) {
        Object[] objArr = {list, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7920315)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7920315);
            return;
        }
        new StringBuilder().append("setWebViewCookieSync source from: ").append(str);
        if (list != null && !list.isEmpty()) {
            new StringBuilder().append("setWebViewCookieSync: Cookie size = ").append(list.size());
            for (CookieInfo cookieInfo : list) {
                // Must run before shouldSync: a cookie sent with no domains only gains the allowed
                // domains here, and would otherwise be rejected for having none.
                cookieInfo = filterDomains(cookieInfo);
                if (!shouldSync(cookieInfo)) {
                    new StringBuilder().append("setWebViewCookieSync: Skipped CookieData = ").append(cookieInfo.getName());
                } else {
                    // Built once per cookie by CookieUtils and reused for every domain.
                    String headerString = CookieUtils.toHeaderString(cookieInfo);
                    new StringBuilder().append("setWebViewCookieSync: Setting cookie = ").append(headerString);
                    for (String str2 : cookieInfo.getDomains()) {
                        new StringBuilder().append("setWebViewCookieSync: Setting cookie for domain = ").append(str2);
                        // Each domain string is passed as the URL argument of setCookie, so a
                        // cookie left with three domains causes three writes.
                        getCookieManager().setCookie(str2, headerString);
                    }
                }
            }
        }
    }

    /**
     * Every read and write in this class goes through this one process-wide CookieManager
     * instance.
     */
    public static CookieManager getCookieManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 545458)) {
            return (CookieManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 545458);
        }
        return CookieManager.getInstance();
    }

    /**
     * Exact, case-sensitive lookup: "Token" does not match "token".
     */
    public static boolean isPreservedName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 280412)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 280412)).booleanValue();
        }
        return preservedNames.contains(str);
    }

    /**
     * Exact string match, so "m.mainsite.example" is not allowed just because ".mainsite.example"
     * is listed.
     */
    public static boolean isAllowedDomain(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13426083)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13426083)).booleanValue();
        }
        return allowedDomains.contains(str);
    }
}
