/*
 * Process-wide holder for an Android Context and MapiService that lazily builds one shared
 * CachedMapiExecutor from them; init must run before the first getExecutor call, because the
 * executor keeps whatever fields are set at that moment.
 */
package com.dianping.babel.client;

import android.content.Context;

import com.dianping.dataservice.mapi.MapiService;

public class BabelManager {
    public Context context;
    public MapiService mapiService;
    public volatile CachedMapiExecutor executor;

    public static BabelManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, MapiService mapiService) {
        this.context = context;
        this.mapiService = mapiService;
    }

    public Context getContext() {
        return context;
    }

    public CachedMapiExecutor getExecutor() {
        // Double-checked locking: the volatile field lets threads skip the lock once the executor
        // is published.
        if (executor == null) {
            synchronized (BabelManager.class) {
                if (executor == null) {
                    executor = new CachedMapiExecutor(mapiService, context);
                }
            }
        }
        return executor;
    }

    public static class InstanceHolder {
        public static BabelManager instance = new BabelManager();
    }
}
