package com.sankuai.network;

import android.content.Context;

import com.dianping.dataservice.mapi.MapiRequestService;
import com.dianping.dataservice.mapi.impl.MapiDataService;

/**
 * Holds the app's mapi service: the one the host sets, else the app's own {@link MapiDataService},
 * made on first use; the provider hands it out.
 */
public class MapiServiceManager {

    private static volatile MapiServiceManager instance;

    public final Context context;
    public volatile MapiRequestService mapiService;

    private MapiServiceManager(Context context) {
        this.context = context;
    }

    public static MapiServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MapiServiceManager.class) {
                if (instance == null) {
                    instance = new MapiServiceManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setMapiService(MapiRequestService mapiService) {
        this.mapiService = mapiService;
    }

    /**
     * The service the host set, or the app's own one while none is set.
     */
    public MapiRequestService getMapiService() {
        if (mapiService == null) {
            synchronized (this) {
                if (mapiService == null) {
                    mapiService = new MapiDataService(context);
                }
            }
        }
        return mapiService;
    }
}
