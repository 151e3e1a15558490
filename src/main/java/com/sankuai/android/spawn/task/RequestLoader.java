/*
 * Adapts a ModelRequest to the loader base. loadData executes the stored request with the stored
 * mode, and dispatchExecutor picks the executor from that same mode. The deprecated four-argument
 * constructor passes the queue argument only to the redirect hook and never stores it.
 */
package com.sankuai.android.spawn.task;

import android.content.Context;
import android.support.v4.content.ConcurrentTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.ModelRequest;

import java.io.IOException;
import java.util.concurrent.Executor;

public class RequestLoader<D> extends AbstractModelLoader<D> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Deprecated
    public RequestLoader(Context context, ModelRequest<D> request, ModelRequest.Mode mode, String queue) {
        this(context, request, mode);
        if (PatchProxy.isSupport(new Object[]{context, request, mode, queue}, this, changeQuickRedirect, 13268511)) {
            PatchProxy.accessDispatch(new Object[]{context, request, mode, queue}, this, changeQuickRedirect, 13268511);
        }
    }

    public ModelRequest<D> request;
    public ModelRequest.Mode mode;

    public RequestLoader(Context context, ModelRequest<D> request, ModelRequest.Mode mode) {
        super(context);
        // When a redirect handles construction, the request and mode fields stay null.
        if (PatchProxy.isSupport(new Object[]{context, request, mode}, this, changeQuickRedirect, 3928154)) {
            PatchProxy.accessDispatch(new Object[]{context, request, mode}, this, changeQuickRedirect, 3928154);
            return;
        }

        this.request = request;
        this.mode = mode;
    }

    @Override
    public D loadData() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4963340)) {
            return (D) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4963340);
        }
        // IOExceptions propagate to loadInBackground, which records them in the exception field.
        return getRequest().execute(mode);
    }

    public ModelRequest<D> getRequest() {
        return request;
    }

    @Override
    public Executor dispatchExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7229608)) {
            return (Executor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7229608);
        }
        // 强制指定
        switch (mode) {
            case LOCAL:
                return ConcurrentTask.SERIAL_EXECUTOR;
            case NET:
                return ConcurrentTask.THREAD_POOL_EXECUTOR;
            // Any other mode asks the request whether its local data is valid. Valid data is
            // loaded on the serial executor; otherwise the load goes to the thread pool.
            default:
                // 自动选择
                return getRequest().isLocalValid() ? ConcurrentTask.SERIAL_EXECUTOR : ConcurrentTask.THREAD_POOL_EXECUTOR;
        }
    }
}
