package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.controller;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Marker bitmaps for map pages; the car icons come from the shared CarBitmapCacheController.
 */
public class MarkerBitmapController {

    public static class InstanceHolder {
        public static final MarkerBitmapController INSTANCE = new MarkerBitmapController();
    }

    public static MarkerBitmapController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Bitmap getFastCarBitmap(Context context) {
        return CarBitmapCacheController.getInstance().getFastCarBitmap(context);
    }
}
