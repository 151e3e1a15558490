package com.meituan.android.payrouter.remake.router.context;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.payrouter.remake.manager.ValueStore;

/**
 * Page-scoped access that routing components share: the page key, tagged value stores, the hosting
 * activity and the current request.
 */
public interface RouterContext
{
    String getPageKey();

    <T> ValueStore<T> getManager(Class<T> clazz);

    Activity getActivity();

    Context getContext();

    RouteRequest request();

    /** The trace of the route this page runs in. */
    String getRouterTrace();
}
