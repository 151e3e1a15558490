/*
 * Fetches a URL into memory with a blocking HttpURLConnection. Any failure becomes null instead of
 * an exception.
 */
package com.meituan.android.uitool.biz.uitest.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on the calling thread; null when it can't be had.
 */
public class DownloadUtils {

    public static byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each have a separate 10-second limit.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only 2xx codes continue; for example 404 / 100 = 4 returns null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            // The connection is released on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
