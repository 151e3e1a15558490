/*
 * Keeps one compressor per process and passes each compress call to the card recogniser's
 * compressor, with a source path, an output path in the "ocr" cache folder and the size limit. A
 * callback adapter turns the recogniser's onSuccess and onError into this package's
 * CompressCallback. getCacheDir is static, so other code reaches the same folder without the
 * instance.
 */
package com.meituan.android.paybase.idcard.compress;

import android.content.Context;

import java.io.File;

/**
 * Shrinks the ID-card photos before upload, through the card recogniser's compressor: a copy of
 * at most 200 KB (a limit chosen here) in the app's cache folder "ocr", which CleanOcrCacheService
 * empties.
 */
public final class ImageCompressor {

    /**
     * 200 * 1024 = 204800 bytes, given to the recogniser's compressor as the size bound.
     */
    private static final long MAX_SIZE = 200 * 1024;
    private static ImageCompressor instance;

    private final File dir;

    private ImageCompressor(Context context) {
        dir = getCacheDir(context);
    }

    public static synchronized ImageCompressor getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, because the singleton outlives
            // any one screen.
            instance = new ImageCompressor(context.getApplicationContext());
        }
        return instance;
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "ocr");
    }

    public void compress(String path, final CompressCallback callback) {
        // The folder is made on each call because it can be emptied or removed after the instance
        // is built.
        dir.mkdirs();
        // The millisecond prefix keeps copies of same-named sources apart, for example "/x/a.jpg"
        // becomes "<cache>/ocr/<now>_a.jpg".
        String out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName()).getPath();
        new com.meituan.android.identifycardrecognizer.compress.ImageCompressor(path, out, MAX_SIZE).compress(
                new com.meituan.android.identifycardrecognizer.compress.CompressCallback() {
                    // Start events are dropped because CompressCallback reports only the two
                    // outcomes.
                    @Override
                    public void onStart(String sourcePath) {
                    }

                    @Override
                    public void onSuccess(String sourcePath, String outputPath) {
                        callback.onSuccess(sourcePath, outputPath);
                    }

                    @Override
                    public void onError(String sourcePath, Exception e) {
                        callback.onFailure(sourcePath, e);
                    }
                });
    }
}
