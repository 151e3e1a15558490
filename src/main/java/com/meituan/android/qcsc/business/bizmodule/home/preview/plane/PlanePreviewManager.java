package com.meituan.android.qcsc.business.bizmodule.home.preview.plane;

/**
 * The native pages that take the calls of the plane preview script page: the primary one (the
 * preview page itself) and a secondary one that follows back and airport changes too. A page sets
 * itself while it is shown and clears itself with null.
 */
public class PlanePreviewManager {

    private static final PlanePreviewManager INSTANCE = new PlanePreviewManager();

    private volatile PlanePreviewListener primaryListener;
    private volatile PlanePreviewListener secondaryListener;

    public static PlanePreviewManager getInstance() {
        return INSTANCE;
    }

    public PlanePreviewListener getPrimaryListener() {
        return primaryListener;
    }

    public void setPrimaryListener(PlanePreviewListener listener) {
        primaryListener = listener;
    }

    public PlanePreviewListener getSecondaryListener() {
        return secondaryListener;
    }

    public void setSecondaryListener(PlanePreviewListener listener) {
        secondaryListener = listener;
    }
}
