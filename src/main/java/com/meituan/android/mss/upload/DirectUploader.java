/*
 * Starts single-request uploads through the tunnel and tracks each one in tasks until the tunnel
 * reports success or error, which removes it. cancel and cancelAll look up a tracked task and
 * cancel its call, if the task holds one by then.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.Callback2;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.UploadResult;
import com.meituan.android.mss.net.RetrofitTunnel;
import com.meituan.android.mss.net.UploadCallback;
import com.meituan.android.mss.net.error.MssError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads a whole file in one request and keeps the running uploads by their config, so they can
 * be cancelled.
 */
public class DirectUploader {
    public RetrofitTunnel tunnel;
    /**
     * Keyed by the config object. UploadPartConfig defines no equals or hashCode, so only the same
     * instance finds its task, and a second upload with that instance replaces the first entry.
     */
    public final Map<UploadPartConfig, UploadTask> tasks = new ConcurrentHashMap<>();

    public DirectUploader(RetrofitTunnel tunnel) {
        this.tunnel = tunnel;
    }

    public void upload(final UploadPartConfig config, String filePath, final Callback2<CompleteResult, MssError> callback) {
        UploadTask task = new UploadTask(config.bucket, config.objectKey, filePath);
        tasks.put(config, task);
        tunnel.upload(task, new UploadCallback() {
            @Override
            public void onError(MssError error) {
                tasks.remove(config);
                callback.onFailure(error);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onProgress(long length, long total) {
                // Progress reaches the caller only when its callback also implements
                // ProgressCallback.
                if (callback instanceof ProgressCallback) {
                    ((ProgressCallback) callback).onProgress(length, total);
                }
            }

            @Override
            public void onSuccess(UploadResult result) {
                tasks.remove(config);
                callback.onSuccess((CompleteResult) result);
            }
        });
    }

    public void cancel(UploadPartConfig config) {
        UploadTask task = tasks.remove(config);
        if (task != null && task.call != null) {
            task.call.cancel();
        }
    }

    public void cancelAll() {
        // Removing entries inside this loop is allowed, because the keySet iterator of a
        // ConcurrentHashMap does not throw on concurrent change.
        for (UploadPartConfig config : tasks.keySet()) {
            cancel(config);
        }
    }
}
