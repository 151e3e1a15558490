/*
 * Runs one CEP update as the body of a DependencyTask. It downloads the new cepInfo through
 * JsBundleManager.generateCep and hands completion to a CepDownloadListener. That listener uses
 * cachedCepInfo to clear the older cached or in-flight entry before the new result is handled.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.async.tasks.AsyncTaskRunner;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;
import com.meituan.android.common.aidata.resources.bean.ResourceInfo;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;

import java.util.List;

/**
 * 更新Cep任务实现
 */
class CepUpdateTask implements AsyncTaskRunner<CepCacheItem, List<ResourceInfo>> {
    final AIDispatcher dispatcher;
    final CepCacheItem cepInfo;
    /**
     * Identifies the superseded CEP; used only as a lookup key in cacheCEPMap and cepTaskMap and
     * for removal.
     */
    final CepCacheItem cachedCepInfo;

    CepUpdateTask(AIDispatcher dispatcher, CepCacheItem cepInfo, CepCacheItem cachedCepInfo) {
        this.dispatcher = dispatcher;
        this.cepInfo = cepInfo;
        this.cachedCepInfo = cachedCepInfo;
    }

    /**
     * The timeout argument is unused; timedOut only flows into the listener.
     */
    @Override
    public void run(DependencyTask<CepCacheItem, List<ResourceInfo>> task,
                    ResultListener2<List<ResourceInfo>> listener, long timeout, boolean timedOut) {
        StringBuilder builder = new StringBuilder();
        builder.append("generate CEP task start, CEP name : ").append(cepInfo.name)
                .append(", CEP version : ").append(cepInfo.version)
                .append(" ,taskTimeOut : ").append(timedOut);

        // 下载生成常规Cep
        JsBundleManager.getInstance().generateCep(cepInfo, new CepDownloadListener(this, listener, timedOut));
    }
}
