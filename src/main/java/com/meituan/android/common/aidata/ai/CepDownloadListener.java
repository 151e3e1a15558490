/*
 * Handles the download result for a CepUpdateTask, following the same flow as bundle updates. On
 * success, it first clears the superseded CEP named by cachedCepInfo. That happens at once if it
 * is in cacheCEPMap, or through CepUpdateMergeCallback after its in-flight task in cepTaskMap
 * finishes. The result is then passed to handleCepDownloadSuccess for the new cepInfo. On failure,
 * handleCEP gets null, and the listener, if there is one, gets the exception.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;
import com.meituan.android.common.aidata.resources.downloader.DownloadCallback;
import com.meituan.android.common.aidata.resources.downloader.DownloadResult;

/**
 * Cep更新下载、生成的回调处理
 */
class CepDownloadListener implements DownloadCallback {
    /**
     * Package-private, because CepUpdateMergeCallback reads all three fields to finish a deferred
     * success.
     */
    final CepUpdateTask task;
    final ResultListener2 listener;
    final boolean timedOut;

    CepDownloadListener(CepUpdateTask task, ResultListener2 listener, boolean timedOut) {
        this.task = task;
        this.listener = listener;
        this.timedOut = timedOut;
    }

    @Override
    public void onSuccess(DownloadResult downloadResult) {
        // Cached entry: remove it and handle the result at once. In flight: wait. Neither: handle
        // the result with nothing removed.
        if (task.dispatcher.cacheCEPMap.containsKey(task.cachedCepInfo)) {
            // 如果当前更新的CEP已在缓存中，移除缓存后直接处理
            task.dispatcher.removeCEP(task.cachedCepInfo);
            task.dispatcher.handleCepDownloadSuccess(task.cepInfo, downloadResult, listener, timedOut);
        } else {
            // 缓存中不存在时，检查是否有进行中的同一CEP任务
            DependencyTask taskDep = (DependencyTask) task.dispatcher.cepTaskMap.get(task.cachedCepInfo);
            if (taskDep != null) {
                // 等进行中的任务结束后再处理
                taskDep.addListener(new CepUpdateMergeCallback(this, taskDep, downloadResult));
            } else {
                task.dispatcher.handleCepDownloadSuccess(task.cepInfo, downloadResult, listener, timedOut);
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        StringBuilder builder = new StringBuilder();
        builder.append("generate CEP task finish with fail , CEP name : ").append(task.cepInfo.name)
                .append(", CEP version : ").append(task.cepInfo.version)
                .append(" ,taskTimeOut : ").append(timedOut)
                .append(" , error info : ").append(e != null ? e.toString() : "unknown error");

        // Reported under the new cepInfo, so the entry for cachedCepInfo stays as it was after a
        // failure.
        task.dispatcher.handleCEP(task.cepInfo, null);
        if (listener != null) {
            listener.onResult(null, e);
        }
    }
}
