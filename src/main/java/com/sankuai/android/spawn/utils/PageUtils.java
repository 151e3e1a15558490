/*
 * Describes a screen, given as an Activity, a platform Fragment or a support Fragment, as a path
 * and a query string. Fragments are walked up through their parent fragment, or their activity
 * when there is none, until a non-fragment is reached. Each level adds its class name to the path
 * and its intent or argument values to a parameter map. Inner levels are applied last, so they win
 * on duplicate keys. reportPageView combines both results and passes them to reportPage.
 */
package com.sankuai.android.spawn.utils;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PageUtils {

    public static final String witnessKey = "witness";
    /**
     * Put before each class name, so every level adds one "/Name" segment.
     */
    public static final String pathSeparator = "/";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildQueryString(Object page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 4516644)) {
            return (String) PatchProxy.accessDispatch(new Object[]{page}, null,
                    changeQuickRedirect, 4516644);
        }
        // Values from enclosing pages come first and the page's own values replace them on
        // duplicate keys.
        Map<String, String> params = collectParams(page);
        // An empty map gives null rather than an empty string, so callers must accept null.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Keys and values are UTF-8 form-encoded and each pair ends with "&"; {a=1, b="x y"}
            // becomes "a=1&b=x+y&" before trimming, in HashMap iteration order.
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"))
                        .append("&");
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        // Removes the trailing "&" left by the last pair.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Recurses upward before adding this page's values; a fragment with arguments b=5 inside an
     * activity opened with ?a=1&b=2 yields {a=1, b=5}.
     */
    public static Map<String, String> collectParams(Object page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 3656963)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{page}, null,
                    changeQuickRedirect, 3656963);
        }
        Map<String, String> params;
        if (page instanceof Fragment) {
            Fragment fragment = (Fragment) page;
            // A detached fragment has no parent and no activity, so the recursion reaches null,
            // which falls to the empty-map branch.
            Object parent = fragment.getParentFragment() != null ? fragment.getParentFragment() :
                    fragment.getActivity();
            params = collectParams(parent);
        } else if (page instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) page;
            Object parent = fragment.getParentFragment() != null ? fragment.getParentFragment() :
                    fragment.getActivity();
            params = collectParams(parent);
        } else {
            params = new HashMap<>();
        }
        // putAll overwrites what the parents contributed, which is why the child's value wins.
        params.putAll(extractParams(page));
        return params;
    }

    /**
     * Builds the path outward-in, so a fragment ListFragment hosted by MainActivity gives
     * "/MainActivity/ListFragment"; a null page contributes "".
     */
    public static String buildPagePath(Object page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 16384466)) {
            return (String) PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect,
                    16384466);
        }
        String path = getPagePathSegment(page);
        if (page instanceof Fragment) {
            Fragment fragment = (Fragment) page;
            Object parent = fragment.getParentFragment() != null ? fragment.getParentFragment() :
                    fragment.getActivity();
            // The parent's path is prepended, keeping the outermost page at the left.
            path = buildPagePath(parent) + path;
        } else if (page instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) page;
            Object parent = fragment.getParentFragment() != null ? fragment.getParentFragment() :
                    fragment.getActivity();
            path = buildPagePath(parent) + path;
        }
        return path;
    }

    /**
     * Gathers this page's own values only, without parents. Fragments supply their arguments;
     * activities supply the intent's data URI query and extras. Other objects give an empty map.
     */
    public static Map<String, String> extractParams(Object page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 10409376)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{page}, null,
                    changeQuickRedirect, 10409376);
        }
        Map<String, String> query = new HashMap<>();
        Uri uri = null;
        Bundle extras = null;
        if (page instanceof Fragment) {
            extras = ((Fragment) page).getArguments();
        } else if (page instanceof android.support.v4.app.Fragment) {
            extras = ((android.support.v4.app.Fragment) page).getArguments();
        } else if (page instanceof Activity) {
            Activity activity = (Activity) page;
            uri = activity.getIntent().getData();
            extras = activity.getIntent().getExtras();
        }
        if (uri != null && !TextUtils.isEmpty(uri.getEncodedQuery())) {
            // The raw encoded query is split on "&" and each part is decoded separately, so an
            // encoded "&" inside a value does not split it.
            String[] params = uri.getEncodedQuery().split("&");
            try {
                for (String param : params) {
                    int index = param.indexOf("=");
                    // Only a key before a real "=" is decoded; "flag" or "=x" is kept whole and
                    // undecoded as the key.
                    String key = index > 0 ? URLDecoder.decode(param.substring(0, index), "UTF-8") : param;
                    // "q=a%20b" gives "a b", while "q=" or "flag" gives "". A malformed escape
                    // throws IllegalArgumentException, which ends the loop but keeps the pairs
                    // already parsed.
                    String val = index > 0 && param.length() > index + 1 ? URLDecoder.decode(param.substring(index + 1), "UTF-8")
                            : "";
                    query.put(key, val);
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }
        }
        // Extras are read after the URI, so an extra with the same key replaces the query value.
        if (extras != null) {
            try {
                for (String key : extras.keySet()) {
                    Object o = extras.get(key);
                    // Numbers and booleans are kept as their toString text, and strings only when
                    // shorter than 20 characters; every other type is skipped. A RuntimeException
                    // while reading the bundle stops the loop and keeps what was collected.
                    if (o instanceof Number || o instanceof Boolean) {
                        query.put(key, o.toString());
                    } else if (o instanceof String && ((String) o).length() < 20) {
                        query.put(key, (String) o);
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
        return query;
    }

    @SuppressWarnings({"SameParameterValue", "UnusedParameters"})
    public static void reportPage(String page, String content) {
        if (PatchProxy.isSupport(new Object[]{page, content}, null, changeQuickRedirect, 13434546)) {
            PatchProxy.accessDispatch(new Object[]{page, content}, null, changeQuickRedirect, 13434546);
            return;
        }
        Map<String, Object> val_map = new HashMap<>();
        // The content entry is added only when the query string is non-empty, so a null query from
        // buildQueryString leaves it out.
        val_map.put("type", "page");
        val_map.put("name", page);
        if (!TextUtils.isEmpty(content)) {
            val_map.put("content", content);
        }
    }

    public static String getPagePathSegment(Object page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 8161446)) {
            return (String) PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect,
                    8161446);
        }
        // getSimpleName has no package, so two classes with the same simple name give the same
        // segment.
        return page != null ? pathSeparator + page.getClass().getSimpleName() : "";
    }

    @Deprecated
    public static void trackPage(final Object page) {
    }

    @Deprecated
    public static void trackEvent(final String page, final String tag) {
    }

    public static void reportPageView(Object page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 2029380)) {
            PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect, 2029380);
            return;
        }
        // Path and query are both derived from the same page, so one call describes the whole
        // fragment chain.
        reportPage(buildPagePath(page), buildQueryString(page));
    }
}
