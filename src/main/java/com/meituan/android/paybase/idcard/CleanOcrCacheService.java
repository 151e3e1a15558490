package com.meituan.android.paybase.idcard;

import android.app.IntentService;
import android.content.Intent;

import com.meituan.android.paybase.idcard.compress.ImageCompressor;

import java.io.File;

/**
 * Deletes the photos of an ID-card verification (the captured and compressed copies in the cache
 * folder "ocr") once its page closes.
 */
public class CleanOcrCacheService extends IntentService {

    public CleanOcrCacheService() {
        super("CleanOcrCacheService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File[] files = ImageCompressor.getCacheDir(this).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
