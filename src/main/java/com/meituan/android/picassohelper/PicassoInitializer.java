/*
 * Hands DioFile, InputStream and a DioFileLoaderFactory to Picasso.r1 at most once per process,
 * guarded by the initialized flag.
 */
package com.meituan.android.picassohelper;

import android.content.Context;

import com.meituan.dio.easy.DioFile;
import com.squareup.picasso.Picasso;

import java.io.InputStream;

public class PicassoInitializer {

    public static boolean initialized;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // Checked again under the lock so that racing callers reach Picasso.r1 only once.
        synchronized (PicassoInitializer.class) {
            if (initialized) {
                return;
            }
            Picasso.r1(context, DioFile.class, InputStream.class, new DioFileLoaderFactory());
            initialized = true;
        }
    }
}
