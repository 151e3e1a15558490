/*
 * Downloads one bundle file over HTTP and hands the outcome to a callback, optionally on separate
 * executors. The Builder collects the service, the bundle and optional collaborators, and build()
 * passes them to the constructor, which creates the HTTP call at once from the bundle URL. start()
 * runs the task on the task executor, or inline when none is set. run() notifies the tracker,
 * executes the call synchronously, sends success through dispatchResponse and sends failures to
 * onError with a numeric code. Tasks compare equal by bundle name, so hash-based collections treat
 * two tasks for a same-named bundle as one.
 */
package com.sankuai.waimai.mach.manager_new.download;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.mach.manager.download.service.FileDownloadService;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executor;

public class DownloadTask implements Runnable {
    /**
     * Each method first asks PatchProxy whether a redirect is installed for its numeric id; if so,
     * the call is forwarded and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public DownloadCallback callback;
    public BundleInfo bundleInfo;
    public Executor taskExecutor;
    public Executor callbackExecutor;
    /**
     * Created once in the constructor, so each task wraps exactly one call; run() executes it and
     * asks it isCanceled() when classifying a failure.
     */
    public Call<ResponseBody> downloadCall;
    public PrefetchTracker listener;

    public DownloadTask(
            FileDownloadService service,
            BundleInfo bundleInfo,
            DownloadCallback callback,
            Executor taskExecutor,
            Executor callbackExecutor,
            PrefetchTracker listener
    ) {
        Object[] args = {service, bundleInfo, callback, taskExecutor, callbackExecutor, listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3592376)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3592376);
            return;
        }
        // The service itself is not stored, only the call it returns, so bundleInfo and its URL
        // must be ready at construction time rather than when the task starts.
        this.downloadCall = service.downloadFile(bundleInfo.getUrl());
        this.bundleInfo = bundleInfo;
        this.callback = callback;
        this.taskExecutor = taskExecutor;
        this.callbackExecutor = callbackExecutor;
        this.listener = listener;
    }

    public void start() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10288721)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10288721);
            return;
        }
        // With no task executor the download runs on the caller's thread, and execute() blocks
        // that thread until the response arrives or fails.
        if (taskExecutor != null) {
            taskExecutor.execute(this);
        }else{
            this.run();
        }
    }

    public final void dispatchResponse(Response<ResponseBody> response) {
        Object[] args = {response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16628191)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16628191);
            return;
        }
        if (callback != null) {
            Runnable response2Callback = createResponseRunnable(callback, response);
            // Only successful responses are routed through callbackExecutor; when it is null the
            // callback runs inline on the download thread.
            if (callbackExecutor != null) {
                callbackExecutor.execute(response2Callback);
            } else {
                response2Callback.run();
            }
        }
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11095589)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11095589);
            return;
        }
        try {
            if (listener != null) {
                listener.onDownloadStart(bundleInfo);
            }
            // Synchronous call: any throwable, including one raised by the callback when
            // dispatchResponse runs it inline, ends up in the catch below.
            Response<ResponseBody> response = downloadCall.execute();
            dispatchResponse(response);
        } catch (Throwable t) {
            // 18002: call cancelled, 18003: I/O failure, 18016: any other failure
            int errorCode;
            // Cancellation is checked first, so an IOException caused by cancelling the call
            // mid-read reports 18002, not 18003.
            if (downloadCall.isCanceled()) {
                errorCode = 18002;
            } else {
                if (t instanceof IOException) {
                    errorCode = 18003;
                } else {
                    errorCode = 18016;
                }
            }
            // Errors go straight to the callback on the current thread and never pass through
            // callbackExecutor.
            if (callback != null) {
                callback.onError(t, errorCode);
            }
        }
    }

    /**
     * Static, so the returned Runnable captures only the callback and the response, not the task;
     * dispatchResponse checks the callback for null before calling this.
     */
    public static Runnable createResponseRunnable(DownloadCallback callback, Response<ResponseBody> response) {
        Object[] args = {callback, response};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3048001)){
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3048001);
        }
        return new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        };
    }

    public interface DownloadCallback {
        void onResponse(Response<ResponseBody> response);

        void onError(Throwable t, int errorCode);
    }

    @Override
    public boolean equals(Object o) {
        Object[] args = {o};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3752693)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3752693);
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DownloadTask that = (DownloadTask) o;
        // Identity is the bundle name alone: tasks with the same name but different URLs or
        // callbacks are equal, and TextUtils.equals treats two null names as equal.
        return TextUtils.equals(bundleInfo.getName(), that.bundleInfo.getName());
    }

    @Override
    public int hashCode() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10905425)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10905425);
        }
        // Hashes the same single field that equals compares, so equal tasks always share a hash
        // code.
        return Objects.hash(bundleInfo.getName());
    }

    public String getCacheKey() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 807303)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 807303);
        }
        return BundlePaths.getCacheKey(bundleInfo);
    }

    /**
     * Only service and bundleInfo are required; callback, executors and listener stay null unless
     * set, which makes the task run inline and skip tracking or delivery.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public FileDownloadService service;
        public BundleInfo bundleInfo;
        public DownloadCallback callback;
        public Executor taskExecutor;
        public Executor callbackExecutor;
        public PrefetchTracker listener;

        public Builder(FileDownloadService service, BundleInfo bundleInfo) {
            Object[] args = {service, bundleInfo};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6380798)){
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6380798);
                return;
            }
            this.service = service;
            this.bundleInfo = bundleInfo;
        }

        public DownloadTask build(){
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16748388)) {
                return (DownloadTask) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16748388);
            }
            // Each build() makes a new call through the service, so building twice yields two
            // independent downloads.
            return new DownloadTask(service, bundleInfo, callback, taskExecutor, callbackExecutor, listener);
        }

        public Builder setCallback(DownloadCallback callback){
            this.callback = callback;
            return this;
        }

        public Builder setCallbackExecutor(Executor executor){
            this.callbackExecutor = executor;
            return this;
        }

        public Builder setTaskExecutor(Executor executor){
            this.taskExecutor = executor;
            return this;
        }

        public Builder setListener(PrefetchTracker trackListener) {
            this.listener = trackListener;
            return this;
        }
    }
}
