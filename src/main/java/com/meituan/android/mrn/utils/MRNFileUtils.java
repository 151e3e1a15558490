package com.meituan.android.mrn.utils;

import com.meituan.dio.easy.DioFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the files of installed bundles.
 */
public final class MRNFileUtils {

    private MRNFileUtils() {
    }

    /**
     * The content of the file as UTF-8 text; null when it can't be read.
     */
    public static String readString(DioFile file) {
        if (file == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = file.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
