package com.meituan.android.qcsc.business.bizmodule.home.preview.plane;

/**
 * Keeps the view that answers the flight pages' calls (the home page's half card while it is
 * registered).
 */
public class PlaneManager {

    private static final PlaneManager INSTANCE = new PlaneManager();

    public PlaneCallback listener;

    public static PlaneManager getInstance() {
        return INSTANCE;
    }
}
