/*
 * Completes a CEP update that was waiting on an in-flight task for the superseded CEP. When that
 * task reports, its id goes to removeCEP. The download result held here is then passed to
 * handleCepDownloadSuccess for the new cepInfo, along with the outer listener and timedOut from
 * the originating CepDownloadListener.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultCallback;
import com.meituan.android.common.aidata.resources.bean.ResourceInfo;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.downloader.DownloadResult;

import java.util.List;
import java.util.Map;

/**
 * Cep更新合并后的回调函数
 */
class CepUpdateMergeCallback implements ResultCallback<CepCacheItem, List<ResourceInfo>> {
    private final CepDownloadListener listener;
    private final DependencyTask taskDep;
    private final DownloadResult downloadResult;

    CepUpdateMergeCallback(CepDownloadListener listener, DependencyTask taskDep, DownloadResult downloadResult) {
        this.listener = listener;
        this.taskDep = taskDep;
        this.downloadResult = downloadResult;
    }

    @Override
    public void onResult(Map<CepCacheItem, List<ResourceInfo>> results, List<ResourceInfo> r, long taskTime, List<Exception> exceptions) {
        // Removal comes first, so the old entry is gone before the new one is handled; the pending
        // task's own results and exceptions are ignored.
        listener.task.dispatcher.removeCEP((CepCacheItem) taskDep.getTaskId());

        listener.task.dispatcher.handleCepDownloadSuccess(listener.task.cepInfo,
                downloadResult, listener.listener, listener.timedOut);
    }
}
