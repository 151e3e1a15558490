package com.sankuai.android.share.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;

import com.sankuai.android.share.keymodule.shareChannel.service.ScreenshotDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Size conversions and image saving of the share panel.
 */
public class DisplayUtils {

    /**
     * dp to pixels on the context's screen, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Writes the bitmap as the share image file of the app's cache; its path, null when it can't.
     */
    public static String toShareImage(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return null;
        }
        File dir = new File(activity.getCacheDir(), "share");
        File file = new File(dir, "share_image.png");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves the image at the URL (a web link, or a file path or "file:" link) to the gallery; false
     * when it can't be read or saved. A web image asked for on the main thread is read on a download
     * thread while the main thread waits for it; other threads read it themselves.
     */
    public static boolean saveImageFromUrl(Context context, String imageUrl) {
        if (context == null || imageUrl == null || imageUrl.isEmpty()) {
            return false;
        }
        Bitmap bitmap;
        if (imageUrl.startsWith("http")) {
            Callable<Bitmap> read = () -> {
                try (InputStream in = new URL(imageUrl).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            };
            try {
                bitmap = Looper.myLooper() == Looper.getMainLooper()
                        ? ScreenshotDownloadService.downloadExecutor.submit(read).get() : read.call();
            } catch (Exception e) {
                return false;
            }
        } else {
            bitmap = BitmapFactory.decodeFile(imageUrl.startsWith("file:") ? imageUrl.substring(5) : imageUrl);
        }
        return saveBitmapToGallery(context, bitmap);
    }

    /**
     * Puts the bitmap in the device's gallery; false when there is none or it can't be stored.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        try {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "share_" + System.currentTimeMillis(), null) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
