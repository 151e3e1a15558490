package com.sankuai.network;

import android.content.Context;

import com.dianping.dataservice.mapi.j;

/**
 * Holds the app's mapi service: the host sets it once it has built it, and the provider hands it
 * out.
 */
public class MapiServiceManager {

    private static volatile MapiServiceManager instance;

    public final Context context;
    public volatile j mapiService;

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

    public void setMapiService(j mapiService) {
        this.mapiService = mapiService;
    }

    /**
     * The service the host set, or null while none is set.
     */
    public j getMapiService() {
        return mapiService;
    }
}
