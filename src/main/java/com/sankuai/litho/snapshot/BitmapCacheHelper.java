/*
 * Caches rendered snapshot bitmaps in two places: PNG files in the "mix_dynamic_layout" storage
 * area, with a boolean flag kept per file path, and a static in-memory map keyed by that same
 * path. generateSavePath builds the path used as the key everywhere else. saveBitmap writes the
 * file, sets the flag and drops any in-memory copy. preloadBitmap decodes into the map and reads
 * the flag, and loadBitmap serves from the map, falling back to decoding the file.
 */
package com.sankuai.litho.snapshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.singleton.ContextSingleton;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapCacheHelper {
    /**
     * Holds the per-path boolean flags that saveBitmap writes and preloadBitmap reads, using the
     * save path itself as the key.
     */
    public static CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(ContextSingleton.getInstance(), "mix_dynamic_layout");
    /**
     * Decoded bitmaps keyed by save path: only preloadBitmap adds entries, and a successful pass
     * through saveBitmap removes the entry for its path so a stale copy is not served.
     */
    public static Map<String, Bitmap> bitmapCache = new HashMap<>();

    private static Bitmap getBitmap(String savePath) {
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four and drops alpha, halving the memory
        // each cached snapshot takes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            result = BitmapFactory.decodeFile(savePath, options);
        } catch (Throwable e) {
            // Any decode failure, including running out of memory, is logged and turns into a null
            // result.
            LogUtils.log("getBitmap", e);
        }
        return result;
    }

    public static Bitmap loadBitmap(String savePath) {
        Bitmap bitmap = bitmapCache.get(savePath);
        if (bitmap == null) {
            // A miss decodes from disk but does not store the bitmap, so the map is filled only
            // through preloadBitmap.
            bitmap = getBitmap(savePath);
        }
        return bitmap;
    }

    public static boolean preloadBitmap(String savePath) {
        Bitmap bitmap = getBitmap(savePath);
        // The flag is returned whether or not the decode worked; saveBitmap sets it to true only
        // when caching was requested and the file was written.
        boolean result = cipStorageCenter.getBoolean(savePath, false);
        if (bitmap != null) {
            bitmapCache.put(savePath, bitmap);
        }
        return result;
    }

    public static String generateSavePath(Context context, String key, int screen) {
        // An empty key yields an empty path, which saveBitmap rejects; otherwise key "card" with
        // screen 2 maps to a file named card_2 in the storage area.
        return TextUtils.isEmpty(key) ? "" :
                CIPStorageCenter.requestFilePath(context, "mix_dynamic_layout", key + "_" + screen).getPath();
    }

    public static boolean saveBitmap(Bitmap bitmap, String savePath, boolean cache) {
        if (bitmap != null && !TextUtils.isEmpty(savePath)) {
            try {

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the bytes
                // produced.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] bitmapBytes = byteArrayOutputStream.toByteArray();

                File file = new File(savePath);
                boolean result = true;
                if (!file.exists()) {
                    try {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    } catch (IOException e) {
                        result = false;
                        LogUtils.log("saveBitmap", e);
                    }
                } else {
                    // An existing file is deleted so the write below starts from a fresh file,
                    // which FileOutputStream creates again.
                    file.delete();
                }
                BufferedOutputStream output = null;
                boolean written = false;
                try {
                    output = new BufferedOutputStream(new FileOutputStream(file));
                    output.write(bitmapBytes);
                    output.flush();
                    written = true;
                } catch (Throwable e) {
                    result = false;
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            LogUtils.log("saveBitmap", e);
                        }
                    }
                }
                // The flag is only kept true when the write succeeded; the cache eviction runs
                // either way, since the old file is no longer there.
                cipStorageCenter.setBoolean(savePath, cache && written);
                bitmapCache.remove(savePath);
                return result;
            } catch (Throwable throwable) {
                LogUtils.log("saveBitmap", throwable);
                return false;
            }
        }
        return false;
    }
}
