/*
 * Downloads a url on its own new thread, one per call, and streams the response body into a file
 * inside the given folder. The file takes the url's last path segment as its name. The callback
 * hears onDownloadStart first, then onDownloadSuccess or onDownloadFailed, all on that thread and
 * not the caller's.
 */
package com.meituan.android.downloadmanager;

import android.content.Context;
import android.net.Uri;

import com.meituan.android.downloadmanager.callback.DownloadCallback;
import com.meituan.android.downloadmanager.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into a folder on a background thread and tells the callback.
 */
public class MultiDownloadManager {
    private static MultiDownloadManager instance;

    /**
     * Being synchronized, this method lets racing callers share a single lazily made instance.
     */
    public static synchronized MultiDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new MultiDownloadManager();
        }
        return instance;
    }

    public void download(final String url, final String folderPath, String deviceInfo, String extra, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = new DownloadInfo();
                info.url = url;
                String name = Uri.parse(url).getLastPathSegment();
                info.filePath = folderPath + File.separator + (name != null ? name : "download");
                callback.onDownloadStart(info);
                try {
                    // If the folder can't be made, opening the FileOutputStream below throws, and
                    // the callback hears onDownloadFailed.
                    new File(folderPath).mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Try-with-resources closes both streams before the finally block disconnects.
                    // An error status makes getInputStream throw, which also ends in
                    // onDownloadFailed.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(info.filePath)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Success is reported only after the streams are closed, so the file is fully
                    // written.
                    callback.onDownloadSuccess(info);
                } catch (Exception e) {
                    callback.onDownloadFailed(e);
                }
            }
        }).start();
    }
}
