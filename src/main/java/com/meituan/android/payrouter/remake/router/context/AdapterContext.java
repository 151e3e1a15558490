/*
 * RouterContext that also exposes the currently bound router adapter.
 */
package com.meituan.android.payrouter.remake.router.context;

import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;

public interface AdapterContext extends RouterContext
{
    AbstractRouterAdapter getAdapter();
}
