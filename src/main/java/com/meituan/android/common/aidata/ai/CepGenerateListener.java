/*
 * Handles the download result for a regular CepGenerateTask. Success goes unchanged to the
 * dispatcher's handleCepDownloadSuccess, together with the outer listener and the timedOut flag.
 * On failure, the dispatcher gets the cepInfo with null through handleCEP, and the exception then
 * goes to the listener if there is one.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.async.tasks.ResultListener2;
import com.meituan.android.common.aidata.resources.bean.ResourceInfo;
import com.meituan.android.common.aidata.resources.downloader.DownloadCallback;
import com.meituan.android.common.aidata.resources.downloader.DownloadResult;

import java.util.List;

/**
 * 常规Cep下载、生成的回调处理
 */
class CepGenerateListener implements DownloadCallback {
    private final CepGenerateTask task;
    private final ResultListener2<List<ResourceInfo>> listener;
    private final boolean timedOut;

    CepGenerateListener(CepGenerateTask task, ResultListener2<List<ResourceInfo>> listener, boolean timedOut) {
        this.task = task;
        this.listener = listener;
        this.timedOut = timedOut;
    }

    @Override
    public void onSuccess(DownloadResult result) {
        // Unlike CepDownloadListener, there is no cache or pending-task check here; the listener
        // is handed to the dispatcher call rather than called directly.
        task.dispatcher.handleCepDownloadSuccess(task.cepInfo, result, listener, timedOut);
    }

    @Override
    public void onFail(Exception e) {
        StringBuilder builder = new StringBuilder();
        // cepName and cepVersion come from the task's own fields, not from cepInfo.
        builder.append("generate CEP task finish with fail , CEP name : ").append(task.cepName)
                .append(", CEP version : ").append(task.cepVersion)
                .append(" ,taskTimeOut : ").append(timedOut)
                .append(" , error info : ").append(e != null ? e.toString() : "unknown error");

        task.dispatcher.handleCEP(task.cepInfo, null);
        if (listener != null) {
            listener.onResult(null, e);
        }
    }
}
