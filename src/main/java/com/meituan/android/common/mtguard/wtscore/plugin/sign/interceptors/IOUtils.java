/*
 * Reads a whole stream into memory in 4 KB chunks until read returns -1; a null stream gives an
 * empty array, and the stream is never closed here.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers of the signing interceptors.
 */
public final class IOUtils {

    private IOUtils() {
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
