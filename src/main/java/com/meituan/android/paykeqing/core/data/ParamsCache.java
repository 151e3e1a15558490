/*
 * Keeps request parameters per project id in one concurrent map that lives for the process and is
 * shared by every static method. createOrUpdate registers a project or merges into its existing
 * extras. putParam and putParams only add to an entry that already exists. getParams turns an
 * entry into a full request map with the common fields; getParams, getStoredParams, putParam and
 * putParams look entries up through findBean. loadParams wraps a PullOnSubscribe in a lazy
 * Observable.
 */
package com.meituan.android.paykeqing.core.data;

import com.meituan.android.paykeqing.core.data.bean.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 缓存请求参数
 */

public final class ParamsCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    // singleton cache
    public static final Map<String, RequestParams> cache = new ConcurrentHashMap<>();

    // 返回的 params 包含公共参数
    public static Map<String, String> getParams(String projectId) {
        Object[] args = new Object[]{projectId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Each method first asks the patch proxy whether a patch replaces it; if so, the
        // dispatched result is returned and the body below is skipped.
        if (PatchProxy.isSupport(args, null, redirect, 10316646)) {
            return (Map) PatchProxy.accessDispatch(args, null, redirect, 10316646);
        }
        RequestParams requestParams = findBean(projectId);
        if (requestParams != null) {
            // buildParams writes the common fields first and the extras after them, so an extra
            // such as os=x overrides the default os=android in the returned map.
            return requestParams.buildParams(projectId);
        }
        return null;
    }

    public static void createOrUpdate(String projectId, Map<String, String> params, Subscriber<? super String> subscriber) {
        Object[] args = new Object[]{projectId, params, subscriber};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1987929)) {
            PatchProxy.accessDispatch(args, null, redirect, 1987929);
            return;
        }
        // An existing project keeps its RequestParams object, merges in the new params and emits
        // null. A new project gets a RequestParams holding the given map itself and emits
        // projectId, so the subscriber can tell the two cases apart.
        if (cache.containsKey(projectId)) {
            putParams(projectId, params);
            subscriber.onNext(null);
            return;
        }
        cache.put(projectId, RequestParams.of(params));
        subscriber.onNext(projectId);
    }

    public static Map<String, String> getStoredParams(String projectId) {
        Object[] args = new Object[]{projectId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5375309)) {
            return (Map) PatchProxy.accessDispatch(args, null, redirect, 5375309);
        }
        RequestParams requestParams = findBean(projectId);
        if (requestParams != null) {
            // Returns the live extras map rather than a copy, so the caller's edits change the
            // cached params.
            return requestParams.getExtras();
        }
        return null;
    }

    public static void putParam(String projectId, String key, String value) {
        Object[] args = new Object[]{projectId, key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 744682)) {
            PatchProxy.accessDispatch(args, null, redirect, 744682);
            return;
        }
        RequestParams bean = findBean(projectId);
        // An unknown project is ignored rather than created; only createOrUpdate adds entries.
        if (bean != null) {
            bean.putExtra(key, value);
        }
    }

    public static void putParams(String projectId, Map<String, String> params) {
        Object[] args = new Object[]{projectId, params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14620264)) {
            PatchProxy.accessDispatch(args, null, redirect, 14620264);
            return;
        }
        RequestParams bean = findBean(projectId);
        if (bean != null) {
            bean.putAllExtras(params);
        }
    }

    public static RequestParams findBean(String projectId) {
        Object[] args = new Object[]{projectId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12173025)) {
            return (RequestParams) PatchProxy.accessDispatch(args, null, redirect, 12173025);
        }
        return cache.get(projectId);
    }

    public static boolean contains(String projectId) {
        Object[] args = new Object[]{projectId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6925180)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 6925180)).booleanValue();
        }
        // Because the map never holds null values, this gives the same answer as containsKey.
        return cache.get(projectId) != null;
    }

    public static Observable<String> loadParams(String projectId, Map<String, String> params) {
        Object[] args = new Object[]{projectId, params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14668499)) {
            return (Observable) PatchProxy.accessDispatch(args, null, redirect, 14668499);
        }
        // Observable.create is lazy, so nothing is pulled until the returned Observable is
        // subscribed.
        return Observable.create(PullOnSubscribe.create(projectId, params));
    }

}
