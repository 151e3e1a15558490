/*
 * Receives per-CEP results from a batch load started by CepListLoadTask. Each result goes to the
 * dispatcher and to that CEP's own listener from the task's listenerMap. A whole-list failure is
 * fanned out as one onCepFail per item in cepList, all with the same exception. Each item then
 * gets handleCEP with null, and its listener, if any, is told.
 */
package com.meituan.android.common.aidata.ai;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.async.tasks.ResultListener2;
import com.meituan.android.common.aidata.resources.bean.ResourceInfo;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.downloader.CepListCallback;
import com.meituan.android.common.aidata.resources.downloader.DownloadResult;

import java.util.List;

/**
 * ListCep下载回调处理
 * 1、下载成功时交给dispatcher处理
 * 2、整体失败时逐个按单个cep失败处理
 * 3、针对每个独立cep回调各自的监听
 */
class CepListLoadListener implements CepListCallback {

    private final CepListLoadTask task;
    private final boolean timedOut;

    CepListLoadListener(CepListLoadTask task, boolean timedOut) {
        this.task = task;
        this.timedOut = timedOut;
    }

    @Override
    public void onListFail(@NonNull Exception exception) {
        StringBuilder builder = new StringBuilder();
        builder.append("load all cep list fail: ").append(exception);

        // Example: a list of three items and one network error give three handleCEP(item, null)
        // calls and up to three listener callbacks, each with that error.
        for (CepCacheItem cepItem : task.cepList) {
            onCepFail(cepItem, exception);
        }
    }

    @Override
    public void onCepSuccess(@NonNull CepCacheItem cepInfo, @Nullable DownloadResult result) {
        // The per-item listener is looked up by the CepCacheItem, so an item with no matching key
        // in listenerMap passes a null listener to the dispatcher.
        task.dispatcher.handleCepDownloadSuccess(cepInfo, result, task.listenerMap.get(cepInfo), timedOut);
    }

    @Override
    public void onCepFail(@NonNull CepCacheItem cepInfo, @NonNull Exception e) {
        StringBuilder builder = new StringBuilder();
        builder.append("load cep fail, CEP name : ").append(cepInfo.name)
                .append(", CEP version : ").append(cepInfo.version)
                .append(" ,taskTimeOut : ").append(timedOut)
                .append(" , error info : ").append(e);

        task.dispatcher.handleCEP(cepInfo, null);
        // Null when the item has no entry; the dispatcher has already been notified either way.
        ResultListener2<List<ResourceInfo>> listener = task.listenerMap.get(cepInfo);
        if (listener != null) {
            listener.onResult(null, e);
        }
    }
}
