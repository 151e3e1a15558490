package com.sankuai.xm.base.service;

import android.content.Context;

import com.sankuai.xm.base.util.CollectionUtils;

/**
 * The SDK's listener lists, one per name (or class name): Immediate registers listeners of a list,
 * Deferred tells them something.
 */
public interface ListenerService {

    <T> Immediate<T> getByClass(Class<T> cls);

    <T> Deferred<T> getNotifierByClass(Class<T> cls);

    <T> Immediate<T> get(String name);

    <T> Deferred<T> getNotifier(String name);

    /**
     * Adds or removes listeners: under the types given (none: untyped; allTypes: every type), at a
     * priority (higher first), sticky (told at once of the last retained dispatch), bound to a
     * context (removed when its activity is destroyed).
     */
    interface Immediate<T> {
        Immediate<T> type(short type);

        Immediate<T> allTypes();

        Immediate<T> sticky();

        Immediate<T> priority(int priority);

        Immediate<T> context(Context context);

        boolean hasListeners();

        void add(T listener);

        void remove(T listener);

        void clear();
    }

    /**
     * Tells the listeners: those of the types given and the untyped ones, or every one (oneShot);
     * retain keeps the dispatch for sticky listeners added later.
     */
    interface Deferred<T> {
        Deferred<T> types(short... types);

        Deferred<T> oneShot();

        Deferred<T> retain();

        void dispatch(CollectionUtils.Visitor<T> visitor);
    }
}
