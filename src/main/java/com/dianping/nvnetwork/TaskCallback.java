/*
 * Receives the outcome of one NvTask: success, failure with a SendException, cancel, redirect to a
 * url, or a general error.
 */
package com.dianping.nvnetwork;

import com.dianping.nvtunnelkit.exception.SendException;

public interface TaskCallback {
    void onSuccess(NvTask task);

    void onFailure(NvTask task, SendException e);

    void onCancel(NvTask task);

    void onRedirect(NvTask task, String url);

    void onError(Throwable e);
}
