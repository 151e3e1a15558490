package com.meituan.msi.module;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.GrayscaleManager;

import java.util.Locale;

/**
 * Tells screenshots apart from other new images for OnScreenCaptureEvent: by the name or folder
 * of the image, and by its time being close to the change that announced it.
 */
public class ScreenCaptureHelper {
    /** Gray switch: debounce changes within one second instead of two. */
    public static final String SHORT_INTERVAL_SWITCH = "screen_capture_short_interval";
    /** Gray switch: tell captures apart by their file path instead of name and time. */
    public static final String PATH_KEY_SWITCH = "screen_capture_path_key";
    /** An image added more than this many seconds before the change is not a new capture. */
    public static final long MAX_AGE_SECONDS = 10;

    public static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap",
            "\u622a\u5c4f", "\u622a\u56fe"};

    public static boolean isScreenshotName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public static boolean useShortInterval() {
        return GrayscaleManager.isGrayscale(SHORT_INTERVAL_SWITCH);
    }

    public static boolean usePathAsKey() {
        return GrayscaleManager.isGrayscale(PATH_KEY_SWITCH);
    }

    /** The media rows have a relative path from Android 10, which the new capture check reads. */
    public static boolean canUseNewCapture(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The key that tells one capture from another when the path is not used. */
    public static String buildScreenKey(OnScreenCaptureEvent.ScreenInfo info) {
        return info.name + "_" + info.time;
    }

    /**
     * The image at uri when it is a screenshot (by name or folder) added at most MAX_AGE_SECONDS
     * before captureTime (seconds); null otherwise or when it can't be read.
     */
    public static OnScreenCaptureEvent.ScreenInfo queryScreenInfo(Uri uri, OnScreenCaptureEvent event, long captureTime) {
        Context context = event != null && event.context != null ? event.context : MsiEnvironment.getContext();
        ContentResolverGuard resolver = event != null && event.contentResolver != null
                ? event.contentResolver : Privacy.createContentResolver(context, "msi_default_buzId");
        if (resolver == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            OnScreenCaptureEvent.ScreenInfo info = new OnScreenCaptureEvent.ScreenInfo();
            info.name = readString(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
            info.path = readString(cursor, MediaStore.MediaColumns.DATA);
            info.mimeType = readString(cursor, MediaStore.MediaColumns.MIME_TYPE);
            info.relativePath = readString(cursor, MediaStore.MediaColumns.RELATIVE_PATH);
            int added = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            info.time = added >= 0 ? cursor.getLong(added) : 0;
            if (!isScreenshotName(info.name) && !isScreenshotName(info.relativePath) && !isScreenshotName(info.path)) {
                return null;
            }
            if (info.time > 0 && captureTime - info.time > MAX_AGE_SECONDS) {
                return null;
            }
            if (info.path == null) {
                info.path = uri.toString();
            }
            return info;
        } catch (Throwable throwable) {
            MsiLogger.log("resolver query error");
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable throwable) {
                    MsiLogger.log("cursor close error");
                }
            }
        }
    }

    public static String readString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }
}
