/*
 * Serves a cached preview from app storage to a React Native promise. getCacheFile builds the
 * path, and fetch checks that path, reads the whole file, and either resolves with its text or
 * rejects with one of the two error codes.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.meituan.android.qcsc.business.util.QcscUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the cached preview file of a bundle's component (files/qcsc_preview_cache/bundle/component)
 * and settles the promise with its text.
 */
public class PreviewCacheFetcher {

    public static final String CACHE_DIR = "qcsc_preview_cache";
    public static final String ERROR_NOT_FOUND = "cache_not_found";
    public static final String ERROR_READ = "cache_read_failed";

    public static File getCacheFile(Context context, String bundleName, String componentName) {
        // Example: bundle home and component main resolve to qcsc_preview_cache/home/main under
        // the app's files directory.
        File dir = new File(new File(context.getFilesDir(), CACHE_DIR), bundleName);
        return new File(dir, componentName);
    }

    public void fetch(String bundleName, String componentName, Promise promise) {
        Context context = QcscUtils.getAppContext();
        // A missing context or name rejects as not found, and the message then shows null for the
        // absent name.
        if (context == null || bundleName == null || componentName == null) {
            promise.reject(ERROR_NOT_FOUND, "no cache for " + bundleName + "/" + componentName);
            return;
        }
        File file = getCacheFile(context, bundleName, componentName);
        // isFile is false both for a missing path and for a directory, so both reject as not
        // found.
        if (!file.isFile()) {
            promise.reject(ERROR_NOT_FOUND, "no cache for " + bundleName + "/" + componentName);
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies the file in 4096-byte chunks until read returns -1, holding the whole file in
            // memory.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            promise.resolve(out.toString("UTF-8"));
        } catch (IOException e) {
            promise.reject(ERROR_READ, e);
        } finally {
            // The stream is closed on success and on failure alike; a failing close is ignored
            // because the promise is already settled.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
