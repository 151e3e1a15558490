package com.meituan.msc.common.utils;

import com.meituan.dio.easy.DioFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a package file (or any stream) whole.
 */
public class DioFileReader {

    public static byte[] readBytes(DioFile file) throws IOException {
        try (InputStream in = file.openInputStream()) {
            return readAll(in);
        }
    }

    /** Everything left in the stream, which stays open. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
