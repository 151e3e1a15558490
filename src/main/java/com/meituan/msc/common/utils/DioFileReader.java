package com.meituan.msc.common.utils;

import com.meituan.dio.easy.DioFile;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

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

    /**
     * Writes the text (UTF-8) to the file at the path, replacing what it held; false when it can't.
     */
    public static boolean writeToFile(String content, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
