/*
 * Queues file uploads and runs them one at a time, keeping the head task in an insertion-ordered
 * map until its upload ends, and caches storage clients per credential setup. A caller gets a
 * client through getOrCreateClient (server-signed) or getOrCreateStsClient (temporary keys), puts
 * it on an UploadTask, and hands the task to submitTask. UploadExecutor then runs
 * UploadTaskRunnable on a single worker thread; the runnable starts an asynchronous upload, and
 * the TaskFinishedCallback removes the task and starts the next one. The AtomicBoolean running
 * flag keeps a second runnable from starting while one is in flight. Aborts run on a separate
 * thread, cancel through the task's stored UploadPartConfig, and restart the loop.
 */
package com.meituan.android.mss.msi.upload;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.StsCredentials;
import com.meituan.android.mss.Transformer;
import com.meituan.android.mss.model.UploadResponse;
import com.meituan.android.mss.msi.upload.auth.AuthResponse;
import com.meituan.android.mss.msi.upload.auth.IAuthService;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.upload.CompleteResult;
import com.meituan.android.mss.upload.UploadPartConfig;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.msi.api.ApiError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.HashUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MssUploadManager {

    /**
     * Used by the PatchProxy check that opens every method and constructor here; when
     * PatchProxy.isSupport reports a redirect, the result comes from accessDispatch and the body
     * below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LOG_TAG = "mss-msi";

    /**
     * Passed to ApiError.fromCode when the signer cannot get an authorization from the server.
     */
    public static final int SERVICE_ERROR_CODE = 20002;

    /**
     * Maps task id to task in insertion order. The first entry is the task that is uploading or
     * about to upload, and it stays in the map until its finish callback, the error path in run or
     * an abort removes it. Most reads and writes lock on this map.
     */
    public LinkedHashMap<String, UploadTask> taskQueue;

    /**
     * Clients are held weakly, so one that nothing else references can be collected; its cleared
     * entry is then replaced the next time the same key is requested.
     */
    public HashMap<String, WeakReference<MssClient>> weakClientCache;

    public UploadExecutor executor;

    /**
     * Used only by fetchAuthorization, which hands the authUrl to postAuth on every call.
     */
    public Retrofit retrofit;

    public MssUploadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14885683)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14885683);
            return;
        }
        taskQueue = new LinkedHashMap<>();
        weakClientCache = new HashMap<>();
        executor = new UploadExecutor();

        retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .callFactory("oknv")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    public static MssUploadManager getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10412665)) {
            return (MssUploadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10412665);
        }
        // SingletonHolder is initialised by the JVM on first use, so the instance is built on the
        // first getInstance call.
        return SingletonHolder.get();
    }

    @NotNull
    public final String buildCacheKey(@Nullable Object key, @NotNull String suffix) {
        if (PatchProxy.isSupport(new Object[]{key, suffix}, this, changeQuickRedirect, 12647405)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, suffix}, this, changeQuickRedirect, 12647405);
        }
        // With no key, the hash covers only the suffix, so every null-key lookup with the same
        // suffix shares one entry.
        if (key == null) {
            return HashUtils.hash(suffix.getBytes());
        }
        // For example, headers {a=1}, bucket "b" and authUrl "u" hash the bytes of
        // "{a=1}_b_u_auth", in the platform default charset.
        return HashUtils.hash(String.format("%s_%s", key.toString(), suffix).getBytes());
    }

    @WorkerThread
    public MssClient getOrCreateClient(final Context context, final String bizId,
                                final String bucket, final String authUrl, @Nullable final Map<String, String> headers,
                                final UploadMsiCallback<UploadFileToMssResponse> callback) {

        if (PatchProxy.isSupport(new Object[]{context, bizId, bucket, authUrl, headers, callback}, this, changeQuickRedirect, 2457248)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context, bizId, bucket, authUrl, headers, callback}, this, changeQuickRedirect, 2457248);
        }

        // The key covers headers, bucket and auth URL, so a change in any of them yields a
        // separate client.
        String mssClientKey = this.buildCacheKey(headers, String.format("%s_%s_auth", bucket, authUrl));
        WeakReference<MssClient> mssClientWeakReference = weakClientCache.get(mssClientKey);
        // A non-null reference whose client has been collected falls through and a new client is
        // built.
        if (mssClientWeakReference != null) {
            MssClient mssClient = mssClientWeakReference.get();
            if (mssClient != null) {
                return mssClient;
            }
        }

        // The client calls transform with the string to sign and uses the returned authorization.
        // Each call makes a blocking HTTP request through fetchAuthorization on the calling
        // thread.
        MssClient mssClient = MssClient.createBySignerNamed(context, new Transformer() {
            @Override
            public String transform(String s) {
                String auth = null;

                try {
                    auth = fetchAuthorization(authUrl, bucket, s, headers);
                } catch (IOException e) {
                    MssLogger.logWarn(LOG_TAG, "鉴权请求异常,body为空或非success" + e.getMessage());
                    if (callback != null) {
                        callback.onError(444, "服务端鉴权失败", ApiError.fromCode(SERVICE_ERROR_CODE));
                    }
                }
                return auth;
            }
        }, TextUtils.isEmpty(bizId) ? "default" : bizId);

        // Replaces any cleared reference stored under the same key.
        weakClientCache.put(mssClientKey, new WeakReference<>(mssClient));
        MssLogger.logWarn(LOG_TAG, "mssCachePool大小" + weakClientCache.size());

        return mssClient;
    }


    @WorkerThread
    public MssClient getOrCreateStsClient(Context context, final String bizId, String bucket, final UploadFileToMssParam.StsAuthData stsAuthData) {
        if (PatchProxy.isSupport(new Object[]{context, bizId, bucket, stsAuthData}, this, changeQuickRedirect, 11781823)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context, bizId, bucket, stsAuthData}, this, changeQuickRedirect, 11781823);
        }

        // The key combines stsAuthData's toString with the bucket, so clients with equal toString
        // output and bucket are shared.
        String mssClientKey = this.buildCacheKey(stsAuthData, String.format("%s_sts", bucket));
        WeakReference<MssClient> mssClientWeakReference = weakClientCache.get(mssClientKey);
        if (mssClientWeakReference != null) {
            MssClient mssClient = mssClientWeakReference.get();
            if (mssClient != null) {
                return mssClient;
            }
        }

        // Each request builds a fresh MssSTSModel from the ak, sk and token fields as they are at
        // that moment.
        MssClient mssClient = MssClient.createByProviderNamed(context, new StsCredentials() {
            @Override
            public MssSTSModel request() {
                return new MssSTSModel(stsAuthData.ak,
                        stsAuthData.sk,
                        stsAuthData.token);
            }
        }, TextUtils.isEmpty(bizId) ? "default" : bizId);

        weakClientCache.put(mssClientKey, new WeakReference<>(mssClient));
        MssLogger.logWarn(LOG_TAG, "mssCachePool大小" + weakClientCache.size());

        return mssClient;
    }

    public void submitTask(@NotNull UploadTask uploadTask, @Nullable UploadTask.UploadTaskListener listener) {
        if (PatchProxy.isSupport(new Object[]{uploadTask, listener}, this, changeQuickRedirect, 13863802)) {
            PatchProxy.accessDispatch(new Object[]{uploadTask, listener}, this, changeQuickRedirect, 13863802);
            return;
        }
        final String key = uploadTask.getTaskId();

        // The listener is set before the task enters the queue, so the runnable always reads it
        // together with the task.
        uploadTask.setListener(listener);

        synchronized (taskQueue) {
            // Submitting an id that is already queued replaces that task but keeps the old
            // position, since LinkedHashMap does not reorder on re-insert.
            taskQueue.put(key, uploadTask);
        }

        // Does nothing if an upload runnable is already in flight; the queued task is picked up
        // when that one finishes.
        executor.startUploadLoop();

    }

    public void abortTask(@NotNull String taskId) {
        if (PatchProxy.isSupport(new Object[]{taskId}, this, changeQuickRedirect, 14827840)) {
            PatchProxy.accessDispatch(new Object[]{taskId}, this, changeQuickRedirect, 14827840);
            return;
        }
        // Aborts go to their own thread, so they are not queued behind a running
        // UploadTaskRunnable.
        executor.scheduleAbort(taskId);
    }

    @Nullable
    public final UploadTask peekFirstTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10943595)) {
            return (UploadTask) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10943595);
        }
        // Takes no lock itself; run calls it while holding the taskQueue monitor.
        if (taskQueue.isEmpty()) {
            return null;
        }

        // Returns the first entry in insertion order without removing it, so an abort can still
        // find the running task by id.
        Iterator<Map.Entry<String, UploadTask>> it = taskQueue.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<String, UploadTask> entry = it.next();

            String key = entry.getKey();

            return taskQueue.get(key);
        }
        return null;
    }

    /**
     * Blocks on a synchronous HTTP call, so it must run off the main thread.
     */
    @WorkerThread
    public final String fetchAuthorization(@NotNull String authUrl, @NotNull String bucket, @NotNull String string2Sign, @Nullable Map<String, String> headers) throws IOException {
        if (PatchProxy.isSupport(new Object[]{authUrl, bucket, string2Sign, headers}, this, changeQuickRedirect, 13590282)) {
            return (String) PatchProxy.accessDispatch(new Object[]{authUrl, bucket, string2Sign, headers}, this, changeQuickRedirect, 13590282);
        }

        IAuthService service = retrofit.create(IAuthService.class);
        if (headers == null) {
            // When headers is non-null, Content-Type is written into the caller's own map.
            headers = new HashMap<>();
        }

        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

        // Sent as a form body with the bucket name and the string the client asked to have signed.
        Map<String, String> body = new HashMap<>();
        body.put("bucketName", bucket);
        body.put("stringToSign", string2Sign);

        Call<AuthResponse> request =
                service.postAuth(authUrl, headers, body);
        Response<AuthResponse> response = request.execute();
        // Any missing piece, whether no response, an unsuccessful status, an empty body or a null
        // auth field, leads to the IOException below; execute can also throw IOException.
        if (response != null && response.isSuccessful() && response.body() != null && response.body().auth != null) {
            return response.body().auth;
        }
        throw new IOException("鉴权失败");
    }


    /**
     * Called once per task by every completion path in buildRequest, so the queue moves on after
     * success, failure or a missing client.
     */
    public interface TaskFinishedCallback {
        void callback(String key);
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static MssUploadManager INSTANCE = new MssUploadManager();

        public static MssUploadManager get() {
            return INSTANCE;
        }
    }

    public class UploadExecutor {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Each is a single-thread executor; the hash code in the thread name tells apart threads
         * of different instances.
         */
        public ExecutorService uploadExecutor;
        public ExecutorService abortExecutor;
        /**
         * True from the moment an UploadTaskRunnable is submitted until scheduleNext clears it
         * after that task ends.
         */
        public AtomicBoolean running;

        public UploadExecutor() {
            if (PatchProxy.isSupport(new Object[]{MssUploadManager.this}, this, changeQuickRedirect, 5101077)) {
                PatchProxy.accessDispatch(new Object[]{MssUploadManager.this}, this, changeQuickRedirect, 5101077);
            } else {
                uploadExecutor = Jarvis.newSingleThreadExecutor(String.format("mss_msi_upload_task_thread_%s", hashCode()));
                abortExecutor = Jarvis.newSingleThreadExecutor(String.format("mss_msi_abort_task_thread_%s", hashCode()));
                running = new AtomicBoolean(false);
            }
        }

        public void startUploadLoop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16671653)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16671653);

            } else {
                // Only the caller that flips false to true submits a runnable, so at most one runs
                // at a time.
                if (!running.compareAndSet(false, true)) {
                    return;
                }

                // The runnable returns as soon as the upload has started, so the flag stays set
                // while the upload is still in progress.
                uploadExecutor.submit(new UploadTaskRunnable());
            }
        }

        public void scheduleAbort(String taskId) {
            if (PatchProxy.isSupport(new Object[]{taskId}, this, changeQuickRedirect, 6222613)) {
                PatchProxy.accessDispatch(new Object[]{taskId}, this, changeQuickRedirect, 6222613);
            } else {
                abortExecutor.submit(new AbortTaskRunnable(taskId));
            }
        }

        public void scheduleNext() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9378463)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9378463);
            } else {
                // The flag must be cleared first; otherwise the compareAndSet in startUploadLoop
                // would fail and the queue would stall.
                running.set(false);
                if (!taskQueue.isEmpty()) {
                    executor.startUploadLoop();
                }
            }

        }
    }

    /**
     * Starts the upload for the head of the queue. The next runnable is submitted only from the
     * finish callback, or at once when the queue is empty or the task fails to start.
     */
    public class UploadTaskRunnable implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        public UploadTaskRunnable() {
            if (PatchProxy.isSupport(new Object[]{MssUploadManager.this}, this, changeQuickRedirect, 11037438)) {
                PatchProxy.accessDispatch(new Object[]{MssUploadManager.this}, this, changeQuickRedirect, 11037438);
            }
        }

        @NotNull
        public final UploadPartConfig buildRequest(@NotNull UploadTask uploadTask, final @NotNull TaskFinishedCallback callback) {


            if (PatchProxy.isSupport(new Object[]{uploadTask, callback}, this, changeQuickRedirect, 9699542)) {
                return (UploadPartConfig) PatchProxy.accessDispatch(new Object[]{uploadTask, callback}, this, changeQuickRedirect, 9699542);
            }
            UploadPartConfig requestConfig;
            if (uploadTask.getUploadType() == UploadTask.UploadType.MULTIPART) {
                // part size is given in MB
                int size = uploadTask.getUploadType().partSize * 1024 * 1024;
                requestConfig = new UploadPartConfig(uploadTask.getBucket(), uploadTask.getName(), "", size);
                requestConfig.resumeDataEnable = uploadTask.resumeDataEnable;
            } else {
                requestConfig = new UploadPartConfig(uploadTask.getBucket(), uploadTask.getName());
            }
            // A task without a client is not uploaded and is finished at once below.
            MssClient mssClient = uploadTask.getClient();

            final UploadTask.UploadTaskListener listener = uploadTask.getListener();

            if (mssClient != null) {
                final String filePath = uploadTask.getFile().getAbsolutePath();
                final String name = uploadTask.getName();
                final String taskId = uploadTask.getTaskId();
                // A null upload type is reported as an empty string in the response.
                final String uploadType = uploadTask.getUploadType() != null ? uploadTask.getUploadType().typeName : "";
                mssClient.uploadFile(requestConfig, filePath, new ProgressCallback<CompleteResult, MssError>() {
                    @Override
                    public void onProgress(long translated, long total) {
                        if (listener != null) {
                            listener.onProgress(translated, total);
                        }
                    }

                    @Override
                    public void onSuccess(CompleteResult result) {
                        UploadFileToMssResponse uploadResult = new UploadFileToMssResponse();
                        uploadResult.filePath = filePath;
                        uploadResult.name = name;
                        uploadResult.taskId = taskId;
                        uploadResult.uploadType = uploadType;
                        // A URL result takes precedence and fills sThreeUrl; failing that, a
                        // successful upload response fills venusUrl.
                        if (result != null && result.urlResult != null) {
                            uploadResult.sThreeUrl = result.urlResult.url;
                        } else if (result != null && result.uploadResponse != null) {
                            UploadResponse uploadResponse = result.uploadResponse;
                            if (uploadResponse.success) {
                                uploadResult.venusUrl = uploadResponse.url;
                            } else {
                                // A failed upload response or a null result reports 1402 and still
                                // finishes the task, so the queue keeps moving.
                                if (listener != null) {
                                    listener.onFail(1402, "服务端返回为空");
                                }
                                callback.callback(taskId);
                                return;
                            }
                        } else {
                            if (listener != null) {
                                listener.onFail(1402, "服务端返回为空");
                            }
                            callback.callback(taskId);
                            return;
                        }
                        if (listener != null) {
                            listener.onSuccess(uploadResult);
                        }
                        callback.callback(taskId);
                    }

                    @Override
                    public void onFailure(MssError error) {
                        // A client exception reports 1405 and a server error detail reports 1406.
                        // When neither is present, the listener is not told but the task still
                        // finishes.
                        if (error != null && error.clientException != null) {
                            if (listener != null) {
                                listener.onFail(1405, String.valueOf(error.clientException.getMessage()));
                            }
                        } else if (error != null && error.errorDetail != null) {
                            if (listener != null) {
                                listener.onFail(1406, String.valueOf(error.errorDetail.getErrorMessage()));
                            }
                        }
                        callback.callback(taskId);
                    }
                });
            } else {
                // Without a client the listener gets no call, and the task is removed and the next
                // run is scheduled before this method returns.
                callback.callback(uploadTask.getTaskId());
            }
            // Returned so run can store it on the task, where AbortTaskRunnable finds it to cancel
            // the upload.
            return requestConfig;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14897764)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14897764);
                return;
            }
            UploadTask uploadTask = null;
            try {
                // The lock keeps the peek consistent with concurrent submits, removals and aborts.
                synchronized (taskQueue) {
                    uploadTask = peekFirstTask();
                }
                // An empty queue clears the running flag, and the loop stops until the next
                // submit.
                if (uploadTask == null) {
                    executor.scheduleNext();
                    return;
                }
                // The finish callback may fire on another thread, or before this returns when
                // there is no client.
                uploadTask.setUploadConfig(buildRequest(uploadTask, new TaskFinishedCallback() {
                    @Override
                    public void callback(String key) {
                        // Removing the task and scheduling the next run happen under one lock, so
                        // a submit in between cannot see the old head.
                        synchronized (taskQueue) {
                            taskQueue.remove(key);
                            executor.scheduleNext();
                        }
                    }
                }));

            } catch (Exception e) {
                // Any exception while starting the upload reports 1405, drops the task and moves
                // the queue on, so one bad task does not block the rest.
                MssLogger.logWarn(LOG_TAG, "uploadTask兜底错误:" + e.getMessage());
                if (uploadTask != null) {
                    UploadTask.UploadTaskListener listener = uploadTask.getListener();
                    if (listener != null) {
                        listener.onFail(1405, "客户端上传中兜底错误");
                    }
                    synchronized (taskQueue) {
                        taskQueue.remove(uploadTask.getTaskId());
                    }
                }
                executor.scheduleNext();
            }
        }
    }

    public class AbortTaskRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Id of the task to cancel; it may already be finished, in which case run does nothing.
         */
        public String taskId;

        public AbortTaskRunnable(String taskId) {
            if (PatchProxy.isSupport(new Object[]{MssUploadManager.this, taskId}, this, changeQuickRedirect, 13211251)) {
                PatchProxy.accessDispatch(new Object[]{MssUploadManager.this, taskId}, this, changeQuickRedirect, 13211251);
            } else {
                this.taskId = taskId;
            }
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8457602)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8457602);
                return;
            }

            UploadTask uploadTask;
            synchronized (taskQueue) {
                // Looks the task up by id rather than taking the head, so a queued task that has
                // not started can be aborted too.
                uploadTask = taskQueue.get(taskId);
            }

            if (uploadTask == null) {
                return;
            }
            UploadPartConfig uploadPartConfig = uploadTask.getUploadConfig();
            MssClient mssClient = uploadTask.getClient();

            // The config is null for a task that has not started, which is then only removed from
            // the queue.
            if (uploadPartConfig != null && mssClient != null) {
                mssClient.cancelUpload(uploadPartConfig);
            }
            synchronized (taskQueue) {
                taskQueue.remove(taskId);
            }

            // Restarts the loop after the removal; startUploadLoop does nothing if a runnable is
            // still marked running.
            if (!taskQueue.isEmpty()) {
                executor.startUploadLoop();
            }

        }
    }
}
