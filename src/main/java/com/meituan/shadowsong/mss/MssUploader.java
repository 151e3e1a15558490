/*
 * Sends files with an HTTP PUT to baseUrl followed by the file's name. upload queues the work on
 * the shared instance's single background thread, so uploads run in the order given and never in
 * parallel. The callback is then told the outcome on that same thread. put answers true only for a
 * 2xx response; any exception, such as a missing file or a timeout, counts as a failure.
 */
package com.meituan.shadowsong.mss;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads performance files (traces) to the object store's bucket: a PUT of the file under its
 * name, on the uploader's own thread.
 */
public class MssUploader {

    /**
     * Public and volatile so the target can be changed at run time. It must end with a separator,
     * because the file name is appended directly.
     */
    public static volatile String baseUrl = "https://storage.example/v1/MSS_BUCKET_PLACEHOLDER/simple-perf/";

    private static final MssUploader INSTANCE = new MssUploader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static MssUploader getInstance() {
        return INSTANCE;
    }

    public void upload(final File file, final MssUploadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = put(file);
                if (callback != null) {
                    if (ok) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    private static boolean put(File file) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + file.getName()).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A fixed length streams the body without buffering it and sends the file size as
            // Content-Length, so the bytes written must match it.
            connection.setFixedLengthStreamingMode(file.length());
            OutputStream out = connection.getOutputStream();
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[8 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            // Reading the response code completes the request; the 15-second timeouts bound both
            // the connect and the read.
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Throwable e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
