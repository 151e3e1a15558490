/*
 * Runs one regular CEP download as the body of a DependencyTask. It passes cepInfo to
 * JsBundleManager.generateCep, together with a CepGenerateListener that carries this task, the
 * outer listener and timedOut. Success and failure both reach the listener only through that
 * callback.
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
 * 常规CEP下载任务实现
 */
class CepGenerateTask implements AsyncTaskRunner<CepCacheItem, List<ResourceInfo>> {
    final AIDispatcher dispatcher;
    /**
     * Kept separately from cepInfo and used only in log text.
     */
    final String cepName;
    final String cepVersion;
    /**
     * The item handed to generateCep, and the key under which the dispatcher is told of the
     * outcome.
     */
    final CepCacheItem cepInfo;

    CepGenerateTask(AIDispatcher dispatcher, String cepName, String cepVersion, CepCacheItem cepInfo) {
        this.dispatcher = dispatcher;
        this.cepName = cepName;
        this.cepVersion = cepVersion;
        this.cepInfo = cepInfo;
    }

    /**
     * The timeout argument is unused; timedOut is passed on to the listener.
     */
    @Override
    public void run(DependencyTask<CepCacheItem, List<ResourceInfo>> task,
                    ResultListener2<List<ResourceInfo>> listener, long timeout, boolean timedOut) {
        StringBuilder builder = new StringBuilder();
        builder.append("generate CEP task start, CEP name : ").append(cepName)
                .append(", CEP version : ").append(cepVersion)
                .append(" ,taskTimeOut : ").append(timedOut);

        // 下载生成常规Cep
        JsBundleManager.getInstance().generateCep(cepInfo, new CepGenerateListener(this, listener, timedOut));
    }
}
