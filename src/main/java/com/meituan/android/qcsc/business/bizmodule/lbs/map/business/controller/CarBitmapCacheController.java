/*
 * Loads one car icon from the app's assets, scales it to a fixed square size, and keeps it in a
 * map keyed by asset path so later calls reuse it. getInstance hands out one shared instance built
 * by the nested holder class. getFastCarBitmap makes the map if needed and passes it, with the
 * fast icon path, to getCachedBitmap. On a miss, or when the stored bitmap is null or recycled,
 * getCachedBitmap calls loadBitmapFromAsset, which passes the decoded image to scaleBitmap.
 * releaseCache and destroy empty the map and drop it, so the next request decodes the asset again.
 * Each method first offers its call to PatchProxy and, when that is supported, returns the
 * dispatched result instead of running its own body.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.controller;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CarBitmapCacheController {
    /**
     * Static and never assigned here, so it stays null unless set from outside; every method
     * checks it through PatchProxy.isSupport before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts null and is set to null again by releaseCache; getFastCarBitmap makes it when needed.
     */
    public Map<String, Bitmap> bitmapCache;

    public static final String CAR_ICON_DIR = "car_icon/";

    /**
     * scaleBitmap divides this by 3, so icons are sized from 50 before ScreenUtils.dp2px converts
     * it.
     */
    public static final int ICON_SIZE = 150;

    public static final int MAX_CACHE_SIZE = 3;

    /**
     * INSTANCE is created once, when this holder class is first initialized, which the JVM guards
     * with its class-initialization lock.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final CarBitmapCacheController INSTANCE = new CarBitmapCacheController();

        public static CarBitmapCacheController getInstance() {
            return INSTANCE;
        }
    }

    public static CarBitmapCacheController getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1790832)) {
            return (CarBitmapCacheController) PatchProxy.accessDispatch(args, null, redirect, 1790832);
        }
        return InstanceHolder.getInstance();
    }

    public CarBitmapCacheController() {
    }

    public Bitmap getFastCarBitmap(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5307716)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, 5307716);
        }
        // Keeps the loaded icon in bitmapCache, made anew after releaseCache.
        if (bitmapCache == null) {
            bitmapCache = new HashMap<>();
        }
        return getCachedBitmap(context, bitmapCache, getFastIconPath(), "Fast");
    }

    /**
     * Returns the bitmap stored for path and loads it from assets on a miss, storing the result
     * even when it is null; tag only labels the log messages.
     */
    public final Bitmap getCachedBitmap(
            Context context, Map<String, Bitmap> cache, String path, String tag) {
        Object[] args = {context, cache, path, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3426617)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, 3426617);
        }
        if (cache == null) {
            cache = new HashMap<>();
        }

        Bitmap bitmap;
        if (!cache.containsKey(path)) {
            bitmap = loadBitmapFromAsset(context, path);
            cache.put(path, bitmap);
        } else {
            bitmap = cache.get(path);

            // A stored null from an earlier failed load, or a recycled bitmap, is reloaded and
            // overwrites the stale entry, and this is logged as a cache failure even if the reload
            // succeeds.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = loadBitmapFromAsset(context, path);
                cache.put(path, bitmap);
                QcscLogUtil.logFailure("home", "car_bitmap_cache_failed", "Map " + tag + " bitmap failed");
            }
        }

        // Reports the final outcome; success is logged under the same event name as the failures.
        if (bitmap == null) {
            QcscLogUtil.logFailure("home", "car_bitmap_cache_failed", tag + " bitmap=null");
        } else if (bitmap.isRecycled()) {
            QcscLogUtil.logFailure("home", "car_bitmap_cache_failed", tag + " isRecycled=" + true);
        } else {
            QcscLogUtil.logSuccess("home", "car_bitmap_cache_failed");
        }
        return bitmap;
    }

    public final void clearCache(Map<String, Bitmap> cache) {
        Object[] args = {cache};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3093896)) {
            PatchProxy.accessDispatch(args, this, redirect, 3093896);
            return;
        }
        // A null or empty map needs no work; clearing only removes the entries and does not
        // recycle the bitmaps.
        if (cache == null || cache.size() == 0) {
            return;
        }

        cache.clear();
    }

    public void releaseCache() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16462294)) {
            PatchProxy.accessDispatch(args, this, redirect, 16462294);
            return;
        }
        clearCache(bitmapCache);
        // After this, the next getFastCarBitmap loads the icon from the assets again.
        bitmapCache = null;
    }

    /**
     * The asset path also serves as the cache key in getFastCarBitmap.
     */
    public final String getFastIconPath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11220486)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 11220486);
        }
        return CAR_ICON_DIR + "qcsc_ic_car_fast_1.png";
    }

    /**
     * Returns null for a null context, for an asset path that cannot be opened (the IOException is
     * logged), or for data that decodes to no bitmap, since scaleBitmap returns null for a null
     * input.
     */
    public final Bitmap loadBitmapFromAsset(Context context, String path) {
        Object[] args = {context, path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3344304)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, 3344304);
        }
        if (context == null) {
            return null;
        }

        Bitmap bm = null;

        AssetManager assetManager = context.getAssets();
        InputStream is = null;

        try {
            is = assetManager.open(path);
            // The decoded bitmap goes straight to scaleBitmap, so the cache holds only the scaled
            // copy.
            Bitmap scaled = scaleBitmap(context, BitmapFactory.decodeStream(is));
            is.close();
            bm = scaled;
        } catch (IOException ex) {
            ErrorLogger.Instance.logException(ex,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.map.business.controller.CarBitmapCacheController",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.map.business.controller.CarBitmapCacheController.getBitmapFromAsset(android.content.Context,java.lang.String)");
        }

        return bm;
    }

    public final Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        Object[] args = {context, bitmap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12192309)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, 12192309);
        }
        // Both sides share one target, so the result is square whatever the asset's shape: if
        // dp2px gives 150 and the asset is 300 by 200, the ratios are 0.5 and 0.75 and the output
        // is 150 by 150.
        int widthDp = ScreenUtils.dp2px(context, ICON_SIZE * 1.0F / 3);
        int heightDp = ScreenUtils.dp2px(context, ICON_SIZE * 1.0F / 3);

        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float widthRatio = widthDp * 1.0F / bitmap.getWidth();
            float heightRatio = heightDp * 1.0F / bitmap.getHeight();

            // Rejects a zero target from dp2px; a bitmap that cannot be scaled yields null rather
            // than the unscaled original.
            if (heightRatio > 0 && widthRatio > 0) {
                Matrix matrix = new Matrix();
                matrix.postScale(widthRatio, heightRatio);
                // The final true turns on filtering, which smooths the image while it is resized.
                Bitmap newBitmap =
                        Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.getWidth(),
                                bitmap.getHeight(),
                                matrix,
                                true);
                return newBitmap;
            }
        }

        return null;
    }

    /**
     * Delegates to releaseCache; the shared instance stays usable and reloads the icon on the next
     * request.
     */
    public void destroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14030423)) {
            PatchProxy.accessDispatch(args, this, redirect, 14030423);
            return;
        }
        releaseCache();
    }
}
