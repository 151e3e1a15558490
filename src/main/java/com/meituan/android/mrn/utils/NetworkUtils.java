package com.meituan.android.mrn.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Plain downloads of the container's debug tools.
 */
public class NetworkUtils {

    /**
     * Downloads url into target (its folders made as needed); with overwrite an existing file is
     * replaced, else it stays and the download fails. The file appears only once it is complete.
     *
     * @throws IOException when the url can't be read, answers other than 2xx, or the file can't be
     *                     written
     */
    public static void downloadFile(String url, File target, boolean overwrite) throws IOException {
        if (target.exists() && !overwrite) {
            throw new IOException("file exists: " + target);
        }
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code < 200 || code >= 300) {
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
        }
        File temp = new File(target.getPath() + ".tmp");
        InputStream in = connection.getInputStream();
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (target.exists() && !target.delete() || !temp.renameTo(target)) {
            temp.delete();
            throw new IOException("can't write " + target);
        }
    }
}
