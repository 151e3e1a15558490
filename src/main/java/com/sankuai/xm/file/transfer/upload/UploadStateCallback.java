/*
 * Contract for querying an upload's lifecycle state, preparing it, registering a Boolean
 * value-holder listener and handling a transfer response, each returning a boolean.
 */
package com.sankuai.xm.file.transfer.upload;

import com.sankuai.xm.file.bean.TransferResponse;
import com.sankuai.xm.file.proxy.ValueHolder;

public interface UploadStateCallback {

    boolean prepare();

    boolean isCanceled();

    boolean isFinished();

    boolean isRunning();

    boolean addListener(ValueHolder<Boolean> callback);

    boolean isPending();

    boolean handleResponse(TransferResponse rsp);

    boolean isUploading();
}
