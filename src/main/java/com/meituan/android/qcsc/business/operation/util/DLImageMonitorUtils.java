/*
 * Checks decoded or captured images for being mostly one colour. monitorBitmapAsync screens the
 * bitmap, copies it and queues the work on MONITOR_EXECUTOR. There, monitorBitmap reads the
 * threshold from the cached route config and passes one BitmapMonitor through
 * analyzeDominantColor, saveAbnormalBitmap and reportBitmapResult in that order. Each step reads
 * fields the one before it filled in, so the BitmapMonitor is the only state the steps share.
 * isMonitorEnabled gates monitoring on a config switch, a place list and a user list, and
 * captureViewBitmap supplies a bitmap from a view's drawing cache.
 */
package com.meituan.android.qcsc.business.operation.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.meituan.android.qcsc.business.config.RouteConfigManager;
import com.meituan.android.qcsc.business.model.config.AppConfig;
import com.meituan.android.qcsc.business.util.FileUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Executor;

/**
 * 动态图位Bitmap监控
 */
public class DLImageMonitorUtils {

    public static final String VIEW_MONITOR_TAG = "monitor_view";
    public static final String IMAGE_MONITOR_TAG = "monitor_image";

    /**
     * Every monitorBitmapAsync call shares this executor, so the pixel scan and the file write run
     * off the caller's thread.
     */
    public static final Executor MONITOR_EXECUTOR = Jarvis.newSingleThreadExecutor("qcsc_dl_image_monitor");//监测线程池

    /**
     * Carries one check's inputs and results. analyzeDominantColor fills maxColor and sameDegree,
     * saveBitmapToFile fills isSaveBitmapSuccess and saveBitmapPath, and toString supplies the
     * text of the abnormal log.
     */
    public static class BitmapMonitor {
        public String originalUrl;//图片原始链接
        public String venusUrl;//经过venus处理的图片链接
        public String from;//从哪里获取的bitmap
        public String monitorType; //类型 监测view或者image
        public String moduleName;//所属模块
        public int placeId;//图位id
        public Bitmap bitmap;//需要监控的bitmap
        public boolean isSaveBitmapSuccess; //是否将bitmap保存到本地成功
        public String saveBitmapPath;   //本地保存路径
        public double threshold;    //阈值，达到此阈值视为异常
        /**
         * Stays -1 when analyzeDominantColor returns early, which is below the default threshold
         * of 1.0, so such a bitmap is neither saved nor reported with details.
         */
        public double sameDegree = -1; //最多相同点/总像素点

        /**
         * An ARGB int that is 0 until analysis runs; toString prints it as alpha:red:green:blue.
         */
        public int maxColor; //最多的颜色

        public BitmapMonitor(Bitmap bitmap, String originalUrl, String venusUrl, String from, String moduleName, int placeId, double threshold, String monitorType) {
            this.bitmap = bitmap;
            this.originalUrl = originalUrl;
            this.venusUrl = venusUrl;
            this.from = from;
            this.moduleName = moduleName;
            this.placeId = placeId;
            this.threshold = threshold;
            this.monitorType = monitorType;
        }

        @Override
        public String toString() {
            // Reports only whether the bitmap exists and its size, never its pixels.
            return "originalUrl=" + originalUrl +
                    " venusUrl=" + venusUrl +
                    " from=" + from +
                    " moduleName=" + moduleName +
                    " placeId=" + placeId +
                    " bitmap=" + ((bitmap == null) ? "null" : "no null") +
                    " width=" + ((bitmap == null) ? "bitmap==null" : bitmap.getWidth()) +
                    " height=" + ((bitmap == null) ? "bitmap==null" : bitmap.getHeight()) +
                    " isSaveBitmapSuccess=" + isSaveBitmapSuccess +
                    " saveBitmapPath=" + saveBitmapPath +
                    " threshold=" + threshold +
                    " sameDegree=" + sameDegree +
                    " maxColor=" + (Color.alpha(maxColor) + ":" + Color.red(maxColor) + ":" + Color.green(maxColor) + ":" + Color.blue(maxColor)) +
                    " monitorType=" + monitorType;
        }
    }

    /**
     * Runs on the calling thread; monitorBitmapAsync reaches it through runMonitorBitmap on
     * MONITOR_EXECUTOR.
     */
    public static void monitorBitmap(Bitmap bitmap, String originalUrl, String venusUrl, String from, String moduleName, int placeId, String monitorType) {
        // With no cached config or no monitor section, 1.0 means only a bitmap whose every pixel
        // shares one colour counts as abnormal.
        double threshold = 1.0;
        if (RouteConfigManager.getInstance().getCachedConfigOrNull() != null && RouteConfigManager.getInstance().getCachedConfigOrNull().dlImageMonitorConfig != null) {
            threshold = RouteConfigManager.getInstance().getCachedConfigOrNull().dlImageMonitorConfig.bitmapSameThreshold;
        }

        BitmapMonitor monitor = new BitmapMonitor(bitmap, originalUrl, venusUrl, from, moduleName, placeId, threshold, monitorType);
        // The order matters: saving and reporting both compare the sameDegree set here with the
        // threshold.
        analyzeDominantColor(monitor);
        saveAbnormalBitmap(monitor);
        reportBitmapResult(monitor);
    }

    /**
     * Returns false when placeId appears in placeWhiteList and true otherwise, including when that
     * list is null or empty. The cached config is read without a check; isMonitorEnabled checks
     * both the config and its monitor section before calling.
     */
    public static boolean isPlaceExcluded(int placeId) {
        AppConfig.DlImageMonitorConfig config = RouteConfigManager.getInstance().getCachedConfigOrNull().dlImageMonitorConfig;
        if (config.placeWhiteList != null && config.placeWhiteList.size() > 0) {
            for (Integer whiteListId : config.placeWhiteList) {
                if (placeId == whiteListId) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With skipCheck true any URL passes, even null; otherwise only a non-empty URL ending exactly
     * in ".png" or ".jpg" does, so "a.PNG", or a URL with a query string after the extension,
     * fails.
     */
    public static boolean isSupportedImage(String originalUrl, boolean skipCheck) {
        if (skipCheck) {
            return true;
        }
        if (TextUtils.isEmpty(originalUrl)) {
            return false;
        }
        return originalUrl.endsWith(".png") || originalUrl.endsWith(".jpg");
    }

    /**
     * Returns true when userBlackList is null or empty; otherwise only when a logged-in user's id
     * equals an entry in that list. It has the same config precondition as isPlaceExcluded.
     */
    public static boolean isUserWhitelisted() {
        AppConfig.DlImageMonitorConfig config = RouteConfigManager.getInstance().getCachedConfigOrNull().dlImageMonitorConfig;
        if (config.userBlackList != null && config.userBlackList.size() > 0) {
            UserCenter userCenter = UserCenter.getInstance(ContextSingleton.getContext().getApplicationContext());
            if (userCenter != null && userCenter.isLogin() && userCenter.getUser() != null) {
                long userId = userCenter.getUser().id;
                for (Long whiteListUserId : config.userBlackList) {
                    // The Long entry is unboxed for the comparison, so the ids are compared by
                    // value.
                    if (whiteListUserId == userId) {
                        return true;
                    }
                }
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * True only when the cached config has a monitor section, its enabled flag is set,
     * isPlaceExcluded returns true and isUserWhitelisted returns true; for example, a place listed
     * in placeWhiteList always yields false.
     */
    public static boolean isMonitorEnabled(int placeId) {
        if (RouteConfigManager.getInstance().getCachedConfigOrNull() != null && RouteConfigManager.getInstance().getCachedConfigOrNull().dlImageMonitorConfig != null) {
            if (!RouteConfigManager.getInstance().getCachedConfigOrNull().dlImageMonitorConfig.enabled) {
                return false;
            }
            if (isPlaceExcluded(placeId) && isUserWhitelisted()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 将相同颜色最多的像素数/总像素, 达到设置的阈值即为异常
     */
    public static void analyzeDominantColor(BitmapMonitor monitor) {
        if (monitor == null
                || monitor.bitmap == null
                || monitor.bitmap.isRecycled()
                || monitor.bitmap.getWidth() <= 0
                || monitor.bitmap.getHeight() <= 0) {
            return;
        }
        int width = monitor.bitmap.getWidth();
        int height = monitor.bitmap.getHeight();
        // Keys are ARGB colours and values are their pixel counts; get returns 0 for an absent
        // key, which is why a 0 marks a colour not yet seen.
        SparseIntArray colorCountArray = new SparseIntArray();
        int colorPoint = 0;
        int maxCount = 0;

        // Reads every pixel with getPixel, so the cost grows with width times height.
        for (int i = 0; i < width; i++) {  //遍历像素
            for (int j = 0; j < height; j++) {
                int color = monitor.bitmap.getPixel(i, j);
                if (colorCountArray.get(color) == 0) {
                    colorCountArray.put(color, 1);
                } else {
                    colorCountArray.put(color, colorCountArray.get(color) + 1);
                }
            }
        }

        for (int i = 0; i < colorCountArray.size(); i++) { //遍历像素颜色
            int key = colorCountArray.keyAt(i);
            int value = colorCountArray.get(key);
            // Strictly greater keeps the first of tied colours, and SparseIntArray walks keys in
            // ascending order, so a tie goes to the smaller signed ARGB value.
            if (value > maxCount) {
                maxCount = value;
                colorPoint = key;
            }
        }
        monitor.maxColor = colorPoint;
        // Example: a 100 by 100 bitmap with 9,000 white pixels gives 9000 / 10000 = 0.9, which
        // reaches a threshold of 0.9 but not the default 1.0. The division runs in float before
        // the result is widened to double.
        monitor.sameDegree = maxCount * 1.0f / (width * height);
    }

    /**
     * 上报Bitmap监测结果
     */
    public static void reportBitmapResult(BitmapMonitor monitor) {
        if (monitor == null) {
            return;
        }
        // At or above the threshold, the full monitor description goes in the extra field; below
        // it, only the bare event is logged under the same tags.
        if (monitor.sameDegree >= monitor.threshold) {
            QcscLogUtil.logWithExtra("dynamic_layout", "bitmap_abnormal", "bitmap sameDegree>=threshold", "[Bitmap]" + monitor.toString());
        } else {
            QcscLogUtil.logMessage("dynamic_layout", "bitmap_abnormal");
        }
    }

    /**
     * 运行时异步监测
     */
    public static void monitorBitmapAsync(Bitmap drawable, String originalUrl, String venusUrl, String from, String moduleName, int placeId, String monitorType) {
        // Null, recycled and zero-sized bitmaps are logged as abnormal right away and never reach
        // the executor.
        if (drawable == null) {
            QcscLogUtil.logWithExtra("dynamic_layout", "bitmap_abnormal", "Bitmap = null", "originalUrl=" + originalUrl + " venusUrl=" + venusUrl + " from=" + from + " moduleName=" + moduleName + " placeId=" + placeId + " monitorType=" + monitorType);
            return;
        }
        if (drawable.isRecycled()) {
            QcscLogUtil.logWithExtra("dynamic_layout", "bitmap_abnormal", "Bitmap is recycled", "originalUrl=" + originalUrl + " venusUrl=" + venusUrl + " from=" + from + " moduleName=" + moduleName + " placeId=" + placeId + " monitorType=" + monitorType);
            return;
        }
        // Both sides must exceed 80 pixels; a 100 by 60 bitmap, or any bitmap with a side from 1
        // to 80, is skipped without a log.
        if (drawable.getWidth() > 80 && drawable.getHeight() > 80) {
            // The copy gives the background task its own bitmap, so the caller may recycle or
            // change the original while the scan runs.
            final Bitmap bitmap = drawable.copy(Bitmap.Config.ARGB_8888, false);
            MONITOR_EXECUTOR.execute(() -> runMonitorBitmap(bitmap, originalUrl, venusUrl, from, moduleName, placeId, monitorType));
        } else if (drawable.getWidth() <= 0 || drawable.getHeight() <= 0) {
            QcscLogUtil.logWithExtra("dynamic_layout", "bitmap_abnormal", "Bitmap width or height <= 0", "originalUrl=" + originalUrl + " venusUrl=" + venusUrl + " from=" + from + " moduleName=" + moduleName + " placeId=" + placeId + " monitorType=" + monitorType + " width=" + drawable.getWidth() + " height=" + drawable.getHeight());
        }
    }

    /**
     * 运行监测Bitmap任务
     *
     * @param bitmap      copy访问的图片，非原始bitmap
     */
    public static void runMonitorBitmap(Bitmap bitmap, String originalUrl, String venusUrl, String from, String moduleName, int placeId, String monitorType) {
        monitorBitmap(bitmap, originalUrl, venusUrl, from, moduleName, placeId, monitorType);
    }

    public static void saveAbnormalBitmap(BitmapMonitor monitor) {
        if (monitor == null || monitor.bitmap == null) {
            return;
        }
        // A bitmap that was never analysed keeps sameDegree at -1 and is not saved under the
        // default threshold.
        if (monitor.sameDegree >= monitor.threshold) {
            saveBitmapToFile(monitor);
        }
    }

    public static void saveBitmapToFile(BitmapMonitor monitor) {
        // A null file leaves saveBitmapPath unset and marks the save as failed.
        File file = createImageFile();
        if (file != null) {
            FileOutputStream fos = null;
            try {
                // Parent directories are created before the file, since FileOutputStream does not
                // create them.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 is ignored; success is recorded once
                // compress returns without throwing.
                monitor.bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                monitor.isSaveBitmapSuccess = true;
            } catch (Exception e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.operation.util.DLImageMonitorUtils", "com.meituan.android.qcsc.business.operation.util.DLImageMonitorUtils.realSaveBitmap(com.meituan.android.qcsc.business.operation.util.DLImageMonitorUtils$BitmapMonitor)");
                monitor.isSaveBitmapSuccess = false;
            } finally {
                // Closing happens whether or not writing failed; a close error is logged but does
                // not change isSaveBitmapSuccess.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.operation.util.DLImageMonitorUtils", "com.meituan.android.qcsc.business.operation.util.DLImageMonitorUtils.realSaveBitmap(com.meituan.android.qcsc.business.operation.util.DLImageMonitorUtils$BitmapMonitor)");
                        e.printStackTrace();
                    }
                }
            }
            // The path is stored even when writing threw, so callers should check
            // isSaveBitmapSuccess before reading the file.
            monitor.saveBitmapPath = file.getAbsolutePath();
        } else {
            monitor.isSaveBitmapSuccess = false;
        }
    }

    public static File createImageFile() {
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond get the same name.
        String imageFileName = System.currentTimeMillis() + ".png";
        // Uses the external location when storage is mounted, otherwise the path FileUtils gives
        // inside the app.
        if (FileUtils.isExternalStorageMounted()) {
            return FileUtils.getExternalFile(ContextSingleton.getContext().getApplicationContext(), imageFileName);
        }
        return FileUtils.getFilePath(ContextSingleton.getContext().getApplicationContext(), imageFileName);
    }

    public static Bitmap captureViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        // Does not build the drawing cache, so this returns null unless the view already has one;
        // the returned copy is a separate bitmap from the cache.
        if (view.getDrawingCache() != null) {
            return view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        }
        return null;
    }

    public static String stackTraceToString(Exception e) {
        // Returns the text "null" instead of a null reference, so the result can always be
        // concatenated.
        if (e == null) {
            return "null";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

}
