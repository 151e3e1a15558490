package com.meituan.android.mrn.utils;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.DioFileReader;

import java.io.File;
import java.io.IOException;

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
        try {
            return new String(DioFileReader.readBytes(file), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Deletes the file; one that is not there counts as deleted.
     */
    public static void deleteFile(File file) throws IOException {
        if (file != null && file.exists() && !file.delete()) {
            throw new IOException("can't delete " + file);
        }
    }
}
