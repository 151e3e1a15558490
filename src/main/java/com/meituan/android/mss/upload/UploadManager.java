package com.meituan.android.mss.upload;

import com.meituan.android.mss.Callback2;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.model.UrlResult;
import com.meituan.android.mss.net.IMssService;
import com.meituan.android.mss.net.ResultCallback;
import com.meituan.android.mss.net.RetrofitTunnel;
import com.meituan.android.mss.net.ServiceType;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorDetail;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.utils.FileUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the three steps of multipart uploads against the object store (start, parts, complete)
 * and keeps each running upload by its config: its uploadId and its calls, for cancelling.
 */
public class UploadManager {
    public static final UploadManager INSTANCE = new UploadManager();

    public final Map<UploadPartConfig, MultipartUploadTask> tasks = new ConcurrentHashMap<>();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The object's address: endpoint/bucket/objectKey.
     */
    public static String objectUrl(RetrofitTunnel tunnel, UploadPartConfig config) {
        return tunnel.getConfig().endpoints.getEndpoint(ServiceType.Service2.S3Plus) + "/" + config.bucket + "/"
                + config.objectKey;
    }

    /**
     * filePath: the local file to upload; its length comes back as the result's contentLength.
     */
    public void initiateMultipartUpload(RetrofitTunnel tunnel, final UploadPartConfig config, String filePath,
                                        final Callback2<InitiateMultipartUploadResult, MssError> callback) {
        final MultipartUploadTask task = new MultipartUploadTask(config.bucket, config.objectKey, null, null,
                config.resumeDataEnable, callback);
        task.totalBytes = new File(filePath).length();
        tasks.put(config, task);
        Call<InitiateMultipartUploadResult> call = tunnel.getRetrofit().create(IMssService.class)
                .initiateMultipartUpload(objectUrl(tunnel, config) + "?uploads");
        task.currentCall = call;
        task.calls.add(call);
        call.enqueue(new ResultCallback<InitiateMultipartUploadResult>() {
            @Override
            public void onError(ClientException clientException, ErrorDetail errorDetail) {
                tasks.remove(config);
                callback.onFailure(new MssError(clientException, errorDetail));
            }

            @Override
            public void onSuccess(Response<InitiateMultipartUploadResult> response) {
                InitiateMultipartUploadResult result = response.body();
                result.contentLength = task.totalBytes;
                task.uploadId = result.uploadId;
                config.uploadId = result.uploadId;
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Uploads part partNumber (from 1) of the file, partSize bytes long, under the uploadId its
     * upload was started with.
     */
    public void uploadPart(RetrofitTunnel tunnel, final UploadPartConfig config, long partSize, String filePath,
                           final int partNumber, final Callback2<Part, MssError> callback, boolean resumable) {
        MultipartUploadTask task = tasks.get(config);
        if (task == null) {
            callback.onFailure(new MssError(new ClientException("upload not started or cancelled"), null));
            return;
        }
        MultiPartRequestBody body = new MultiPartRequestBody(new File(filePath), partSize,
                FileUtils.getContentType(filePath), partNumber, config.partSize);
        Call<Void> call = tunnel.getRetrofit().create(IMssService.class).uploadPart(
                objectUrl(tunnel, config) + "?partNumber=" + partNumber + "&uploadId=" + task.uploadId, body);
        task.currentCall = call;
        task.calls.add(call);
        call.enqueue(new ResultCallback<Void>() {
            @Override
            public void onError(ClientException clientException, ErrorDetail errorDetail) {
                callback.onFailure(new MssError(clientException, errorDetail));
            }

            @Override
            public void onSuccess(Response<Void> response) {
                String eTag = null;
                for (HeaderEntry header : response.headers()) {
                    if ("ETag".equalsIgnoreCase(header.name())) {
                        eTag = header.value();
                    }
                }
                callback.onSuccess(new Part(partNumber, eTag));
            }
        });
    }

    /**
     * Asks the store to combine the parts; the result holds the object's address.
     */
    public void completeMultipartUpload(RetrofitTunnel tunnel, final UploadPartConfig config, String objectKey,
                                        CompleteMultipartUpload upload, final Callback2<CompleteResult, MssError> callback) {
        MultipartUploadTask task = tasks.get(config);
        if (task == null) {
            callback.onFailure(new MssError(new ClientException("upload not started or cancelled"), null));
            return;
        }
        final String url = objectUrl(tunnel, config);
        Call<Void> call = tunnel.getRetrofit().create(IMssService.class)
                .completeMultipartUpload(url + "?uploadId=" + task.uploadId, upload);
        task.currentCall = call;
        task.calls.add(call);
        call.enqueue(new ResultCallback<Void>() {
            @Override
            public void onError(ClientException clientException, ErrorDetail errorDetail) {
                tasks.remove(config);
                callback.onFailure(new MssError(clientException, errorDetail));
            }

            @Override
            public void onSuccess(Response<Void> response) {
                tasks.remove(config);
                UrlResult result = new UrlResult();
                result.url = url;
                callback.onSuccess(new CompleteResult(result));
            }
        });
    }

    /**
     * Cancels every call of the config's upload; its callbacks then report the cancelled calls.
     */
    public void cancelMultipartUpload(UploadPartConfig config) {
        MultipartUploadTask task = tasks.remove(config);
        if (task == null) {
            return;
        }
        for (Call call : task.calls) {
            call.cancel();
        }
    }
}
