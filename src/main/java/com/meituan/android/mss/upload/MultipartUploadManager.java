/*
 * Drives a multipart upload of a local file through MssClient: initiateMultipartUpload gets an
 * upload id from the server, then uploadAllParts fires one uploadPart request per part without
 * waiting for earlier ones, and the part callbacks collect results into a shared
 * CompleteMultipartUpload. When the last part arrives, completeMultipartUpload asks the server to
 * assemble the parts and forwards the result to the caller's callback. uploadedBytesByPart is the
 * state all callbacks share: its entry for a config holds the running byte count, and its presence
 * marks the upload as live, so removing it on failure or completion stops further progress and
 * duplicate reports.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.Callback2;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MultipartUploadManager {
    public static final String TAG = "MssMultiPartManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 文件块大小,1M
     */
    public static final long PART_SIZE = 1024 * 1024;

    public MssClient client;

    /**
     * 缓存当前已经上传成功的分块大小
     */

    public ConcurrentHashMap<UploadPartConfig, Long> uploadedBytesByPart;

    public MultipartUploadManager(MssClient client) {

        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, 10246917)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, 10246917);
            return;
        }
        // The map is concurrent because part callbacks may run on different threads; the
        // read-modify-write in uploadPart is still guarded separately by a lock.
        uploadedBytesByPart = new ConcurrentHashMap<>();
        this.client = client;
    }

    public final void logError(MssError e) {

        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 8088817)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 8088817);
            return;
        }
        // Either, both or neither cause may be set, and each one present is logged as its own
        // warning.
        if (e.clientException != null) {
            MssLogger.logWarn(TAG, "clientException string: " + e.clientException.toString());
        }
        if (e.errorDetail != null) {
            MssLogger.logWarn(TAG, "serviceException string: " + e.errorDetail.getErrorMessage());
        }
    }

    public void initiateMultipartUpload(final String objectKey, final UploadPartConfig config, final long partCount, final Callback2<CompleteResult, MssError> callback) {

        if (PatchProxy.isSupport(new Object[]{objectKey, config, new Long(partCount), callback}, this, changeQuickRedirect, 4155075)) {
            PatchProxy.accessDispatch(new Object[]{objectKey, config, new Long(partCount), callback}, this, changeQuickRedirect, 4155075);
            return;
        }
        // Starts the byte counter for this config at zero; onSuccess in uploadPart reads it back
        // and ignores the part if the entry is absent.
        uploadedBytesByPart.put(config, 0L);
        MssLogger.logWarn(TAG, "init multipart");
        client.initiateMultipartUpload(config, objectKey, new Callback2<InitiateMultipartUploadResult, MssError>() {
            @Override
            public void onSuccess(final InitiateMultipartUploadResult result) {
                MssLogger.logWarn(TAG, "init multipart onSuccess: " + result.bucket + ",object:"
                        + config.objectKey + ",uploadId:" + result.uploadId);
                if (callback instanceof ProgressCallback) {
                    ((ProgressCallback) callback).onProgress(PART_SIZE, result.contentLength);
                }
                // Parts start only after the server returns an upload id, which every part request
                // and the final completion must carry.
                uploadAllParts(objectKey, config, result.uploadId, partCount, callback);
                MssLogger.logWarn(TAG, "init multipart success");
            }

            @Override
            public void onFailure(final MssError e) {
                // The callback may be null, in which case the failure is only logged.
                if (callback != null) {
                    callback.onFailure(e);
                }
                logError(e);
            }
        });
    }

    /**
     * 分段上传
     */
    public final void uploadAllParts(final String objectKey, final UploadPartConfig config, String uploadId, long partCount, final Callback2<CompleteResult, MssError> callback) {
        if (PatchProxy.isSupport(new Object[]{objectKey, config, uploadId, new Long(partCount), callback}, this, changeQuickRedirect, 1104600)) {
            PatchProxy.accessDispatch(new Object[]{objectKey, config, uploadId, new Long(partCount), callback}, this, changeQuickRedirect, 1104600);
            return;
        }
        // objectKey is opened here as a local file path, and its length decides the size of the
        // final part.
        final long fileLength = new File(objectKey).length();
        final CompleteMultipartUpload upload = new CompleteMultipartUpload();
        // Part numbers run from 1 to partCount; each call returns at once, so all parts are in
        // flight together and may finish in any order.
        for (int i = 1; i <= partCount; ++i) {
            final int partIndex = i;
            int actualLength = config.partSize;
            // Only the last part gets the remainder: with a 2500000-byte file, partSize 1048576
            // and partCount 3, the first two parts send 1048576 bytes and the third sends 2500000
            // - 2097152 = 402848; with partCount 1, the single part is the whole file.
            if (i == partCount) {
                actualLength = (int) (fileLength - actualLength * (partCount - 1L));
            }
            uploadPart(objectKey, uploadId, config, actualLength, partIndex, partCount, upload, fileLength, callback);
        }
    }

    public final void uploadPart(final String objectKey, String uploadId,
                            final UploadPartConfig uploadPartConfig, final int partSize,
                            final long partIndex, long partCount,
                            final CompleteMultipartUpload upload,
                            final long fileLength,
                            final Callback2<CompleteResult, MssError> callback) {

        if (PatchProxy.isSupport(new Object[]{objectKey, uploadId, uploadPartConfig, new Integer(partSize), new Long(partIndex), new Long(partCount), upload, new Long(fileLength), callback}, this, changeQuickRedirect, 15940047)) {
            PatchProxy.accessDispatch(new Object[]{objectKey, uploadId, uploadPartConfig, new Integer(partSize), new Long(partIndex), new Long(partCount), upload, new Long(fileLength), callback}, this, changeQuickRedirect, 15940047);
            return;
        }
        MssLogger.logWarn(TAG, "uploadPart index: " + partIndex);
        client.uploadPart(uploadPartConfig, partSize, objectKey, uploadId, (int) partIndex, new Callback2<Part, MssError>() {
            @Override
            public void onSuccess(final Part part) {
                // The get-then-put runs under the upload's lock, so simultaneous successes on
                // different threads keep every increment.
                final long uploaded;
                final boolean complete;
                // Locking on the shared upload object ties the byte count and the parts list
                // together, so exactly one success sees the list reach partCount and triggers
                // completion.
                synchronized (upload) {
                    Long previous = uploadedBytesByPart.get(uploadPartConfig);
                    if (previous == null) {
                        // A missing entry means an earlier part failed or the upload already
                        // finished, so this late result is dropped without progress or completion.
                        return;
                    }
                    uploaded = previous + partSize;
                    uploadedBytesByPart.put(uploadPartConfig, uploaded);

                    upload.parts.add(part);
                    complete = upload.parts.size() == partCount;
                }
                // Progress is reported outside the lock with the total captured inside it, so
                // calls from different threads can arrive out of order.
                if (callback instanceof ProgressCallback) {
                    ((ProgressCallback) callback).onProgress(uploaded, fileLength);
                }
                MssLogger.logWarn(TAG, "uploadPart onSuccess, partIndex: " + partIndex + ";partSize:" + partSize);
                if (complete) {
                    MssLogger.logWarn(TAG, "onSuccess 开始合成");
                    // Parts were added in arrival order, not by index, so the list handed to
                    // completion may be unsorted.
                    completeMultipartUpload(objectKey, uploadPartConfig, uploadId, upload, callback);
                }
            }

            @Override
            public void onFailure(final MssError e) {
                // A failed part reports failure to the caller once and removes the config entry,
                // leaving the other parts running.
                MssLogger.logWarn(TAG, "upload part fail:" + partIndex);
                logError(e);
                synchronized (upload) {
                    // Removing the entry here also makes any later part success return early, so
                    // completion can no longer be triggered for this upload.
                    if (uploadedBytesByPart.remove(uploadPartConfig) == null) {
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Sends the collected parts with the upload id so the server can assemble the object; it runs
     * at most once per upload, because only the success that fills the list calls it.
     */
    public final void completeMultipartUpload(String objectKey, final UploadPartConfig uploadPartConfig, String uploadId, CompleteMultipartUpload upload, final Callback2<CompleteResult, MssError> callback) {
        if (PatchProxy.isSupport(new Object[]{objectKey, uploadPartConfig, uploadId, upload, callback}, this, changeQuickRedirect, 4999992)) {
            PatchProxy.accessDispatch(new Object[]{objectKey, uploadPartConfig, uploadId, upload, callback}, this, changeQuickRedirect, 4999992);
            return;
        }
        client.completeMultipartUpload(uploadPartConfig, objectKey, uploadId, upload, new Callback2<CompleteResult, MssError>() {
            @Override
            public void onFailure(final MssError e) {
                // The entry is removed on both outcomes, so the map keeps no count for a finished
                // upload.
                uploadedBytesByPart.remove(uploadPartConfig);
                if (callback != null) {
                    callback.onFailure(e);
                }
                logError(e);
            }

            @Override
            public void onSuccess(final CompleteResult completeResult) {
                MssLogger.logWarn(TAG, "completeMultipartUpload onSuccess: " + completeResult.urlResult.url);
                uploadedBytesByPart.remove(uploadPartConfig);
                if (callback != null) {
                    callback.onSuccess(completeResult);
                }
            }
        });
    }
}
