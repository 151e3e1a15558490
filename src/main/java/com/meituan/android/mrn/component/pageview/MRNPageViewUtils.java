/*
 * Builds Fragments for page-view URLs by trying a chain of service-loaded providers, falling back
 * to reflective instantiation or a blank Fragment, and hands out view ids. createFragment derives
 * a lookup key with getSimpleUrl, resolves providers through getProvider, which caches them in a
 * weak map, and calls each through tryProvider until one returns non-null. createCustomFragment is
 * the last resort. newViewId chooses between View.generateViewId and the atomic counter in nextId
 * based on a HornConfig flag, and both paths yield even ids. Each method first asks PatchProxy
 * and, when it reports support, returns the dispatched result instead of running its body.
 */
package com.meituan.android.mrn.component.pageview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.horn.HornConfig;
import com.meituan.android.mrn.horn.HornConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MRNPageViewUtils {
    public static final String FRAGMENT_NAME_KEY = "fragmentName";
    public static final String KNB_PROVIDER_KEY = "mrn_page_view_knb_provider";
    public static final String MRN_PROVIDER_KEY = "mrn_page_view_mrn_provider";
    public static final String PARSE_QUERY_ARG_KEY = "parseQueryArg";
    public static final String PROVIDER_KEY = "mrn_page_view_provider";
    public static final String TAG = "MRNPageViewUtils";
    public static final String URL_KEY = "url";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 2 and is only advanced in steps of 2 by nextId, so every value it holds is even.
     */
    public static final AtomicInteger idCounter = new AtomicInteger(2);
    /**
     * Keyed by provider key strings; being weak-keyed, an entry can vanish once its key string is
     * unreachable, and getProvider then looks the service up again.
     */
    public static final WeakHashMap<String, IMRNPageViewProvider> providerCache = new WeakHashMap<>();

    @NonNull
    public static Fragment createCustomFragment(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16192419)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16192419);
        }
        Uri parse = Uri.parse(str);
        Bundle bundle = new Bundle();
        String queryParameter = parse.getQueryParameter(FRAGMENT_NAME_KEY);
        // Only the exact value "true" copies every query parameter into the bundle as strings,
        // e.g. "?fragmentName=a.B&parseQueryArg=true&x=1" gives fragmentName, parseQueryArg and x;
        // otherwise the whole URL is passed under "url".
        if ("true".equals(parse.getQueryParameter(PARSE_QUERY_ARG_KEY))) {
            for (String str2 : parse.getQueryParameterNames()) {
                bundle.putString(str2, parse.getQueryParameter(str2));
            }
        } else {
            bundle.putString("url", str);
        }
        FLog.i(TAG, "createCustomFragment fragmentName:" + queryParameter);
        try {
            // A missing or empty fragmentName yields a plain Fragment, and instantiation failures
            // are caught below, so this method never returns null.
            return !TextUtils.isEmpty(queryParameter) ? Fragment.instantiate(context, queryParameter, bundle) : new Fragment();
        } catch (Exception e2) {
            FLog.u(TAG, String.format("url: %s createCustomFragment error: %s", parse, e2.getMessage()));
            return new Fragment();
        }
    }

    public static Fragment createFragment(Context context, String str, PageCommandListener pageCommandListener) {
        Object[] objArr = {context, str, pageCommandListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13642719)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13642719);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("createFragment ");
        sb.append(str);
        try {
            // The fallback order is: the provider named by the simple URL, then the MRN provider
            // key, then the KNB provider key, and finally createCustomFragment.
            String simpleUrl = getSimpleUrl(str);
            Fragment tryProvider = tryProvider(context, str, getProvider(simpleUrl), pageCommandListener);
            if (tryProvider == null) {
                FLog.i(TAG, String.format("url: %s createFragment fail with simpleUrl : %s", str, simpleUrl));
                tryProvider = tryProvider(context, str, getProvider(MRN_PROVIDER_KEY), pageCommandListener);
            }
            if (tryProvider == null) {
                FLog.i(TAG, String.format("url: %s createFragment fail with mrn provider key : %s", str, MRN_PROVIDER_KEY));
                tryProvider = tryProvider(context, str, getProvider(KNB_PROVIDER_KEY), pageCommandListener);
            }
            if (tryProvider == null) {
                FLog.i(TAG, String.format("url: %s createFragment fail with knb provider key : %s", str, KNB_PROVIDER_KEY));
                tryProvider = createCustomFragment(context, str);
            }
            return tryProvider;
        } catch (Exception e2) {
            Fragment fragment = new Fragment();
            FLog.u(TAG, String.format("url: %s createFragment error: %s", str, e2.getMessage()));
            e2.printStackTrace();
            return fragment;
        }
    }

    public static int newViewId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5191796)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5191796)).intValue();
        }
        HornConfig2 hornConfig2 = HornConfig.getConfig();
        // A null config or a disabled flag falls back to the counter in nextId.
        if (hornConfig2 != null && hornConfig2.useGenerateViewId()) {
            int generateViewId = View.generateViewId();
            // Odd ids are discarded and regenerated so this path returns even ids, the same parity
            // nextId produces.
            while (generateViewId % 2 != 0) {
                generateViewId = View.generateViewId();
            }
            return generateViewId;
        }
        return nextId();
    }

    public static IMRNPageViewProvider getProvider(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9561829)) {
            return (IMRNPageViewProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9561829);
        }
        WeakHashMap<String, IMRNPageViewProvider> weakHashMap = providerCache;
        IMRNPageViewProvider iMRNPageViewProvider = weakHashMap.get(str);
        // If the lookup throws, including get(0) on an empty result list, the provider stays null
        // and nothing is cached, so the next call retries the lookup.
        if (iMRNPageViewProvider == null) {
            try {
                iMRNPageViewProvider = (IMRNPageViewProvider) com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(IMRNPageViewProvider.class, str).get(0);
                try {
                    weakHashMap.put(str, iMRNPageViewProvider);
                } catch (Exception unused) {
                }
            } catch (Exception unused2) {
            }
        }
        return iMRNPageViewProvider;
    }

    public static String getSimpleUrl(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 708854)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 708854);
        }
        // Null and empty input both map to "", which createFragment then passes to getProvider as
        // a key.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        Uri parse = Uri.parse(str);
        String queryParameter = parse.getQueryParameter("mrn_page_view_provider");
        return !TextUtils.isEmpty(queryParameter) ? queryParameter : parse.buildUpon().clearQuery().toString();
    }

    // Hands out even ids, wrapping back to 2 once past 0xFFFFFF.
    public static int nextId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11947901)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11947901)).intValue();
        }
        // Compare-and-set loop: read, compute the successor and retry if another thread changed
        // the counter in between; the value read before advancing is returned. Example: at 2 it
        // stores 4 and returns 2; at 16777214 the successor 16777216 exceeds 16777215, so it
        // stores 2 and returns 16777214.
        while (true) {
            AtomicInteger atomicInteger = idCounter;
            int i = atomicInteger.get();
            int i2 = i + 2;
            if (i2 > 16777215) {
                i2 = 2;
            }
            if (atomicInteger.compareAndSet(i, i2)) {
                return i;
            }
        }
    }

    /**
     * A null provider gives null, which tells createFragment to move on to its next fallback.
     */
    public static Fragment tryProvider(Context context, String str, IMRNPageViewProvider iMRNPageViewProvider, PageCommandListener pageCommandListener) {
        Object[] objArr = {context, str, iMRNPageViewProvider, pageCommandListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15895056) ? (Fragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15895056) : iMRNPageViewProvider != null ? iMRNPageViewProvider.createFragment(context, str, pageCommandListener) : null;
    }
}
