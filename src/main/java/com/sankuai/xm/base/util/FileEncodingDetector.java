package com.sankuai.xm.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Guesses the text encoding of a file: UTF-8 (with or without a byte-order mark) when its bytes
 * read as UTF-8, UTF-16 by its mark, otherwise GB2312.
 */
public class FileEncodingDetector {

    public static String detect(File file) throws IOException {
        byte[] head = new byte[4096];
        int length;
        InputStream in = new FileInputStream(file);
        try {
            length = in.read(head);
        } finally {
            in.close();
        }
        if (length <= 0) {
            return "utf-8";
        }
        if (length >= 2 && ((head[0] == (byte) 0xFF && head[1] == (byte) 0xFE) || (head[0] == (byte) 0xFE && head[1] == (byte) 0xFF))) {
            return "utf-16";
        }
        return isUtf8(head, length) ? "utf-8" : "gb2312";
    }

    private static boolean isUtf8(byte[] bytes, int length) {
        int i = 0;
        while (i < length) {
            int b = bytes[i] & 0xFF;
            int extra = b < 0x80 ? 0 : (b >> 5) == 0x6 ? 1 : (b >> 4) == 0xE ? 2 : (b >> 3) == 0x1E ? 3 : -1;
            if (extra < 0) {
                return false;
            }
            for (int k = 1; k <= extra; k++) {
                // A sequence cut at the end of the sample still counts as UTF-8.
                if (i + k >= length) {
                    return true;
                }
                if ((bytes[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += extra + 1;
        }
        return true;
    }
}
