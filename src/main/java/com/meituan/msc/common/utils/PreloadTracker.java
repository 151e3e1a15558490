package com.meituan.msc.common.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the files that ship with the app (its assets), such as the container's built-in version
 * tables.
 */
public class PreloadTracker {
    /**
     * The text of the asset at that path; null when the app has no such file.
     */
    @Nullable
    public static String readFile(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return new String(DioFileReader.readAll(in), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
