/*
 * Runs a batch CEP load for one biz as the body of a DependencyTask. The whole cepList goes to
 * JsBundleManager.loadCepList in a single call, and results come back per item through a
 * CepListLoadListener. listenerMap lets each CEP report to its own listener.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.async.tasks.AsyncTaskRunner;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;
import com.meituan.android.common.aidata.resources.bean.ResourceInfo;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;

import java.util.List;
import java.util.Map;

/**
 * 批量加载Cep列表的任务
 */
class CepListLoadTask implements AsyncTaskRunner<String, Void> {
    final AIDispatcher dispatcher;
    final String biz;
    final List<CepCacheItem> cepList;
    /**
     * Looked up by CepCacheItem key, so lookups depend on CepCacheItem's equals and hashCode
     * matching the items the loader reports.
     */
    final Map<CepCacheItem, ResultListener2<List<ResourceInfo>>> listenerMap;

    CepListLoadTask(AIDispatcher dispatcher,
                    String biz,
                    List<CepCacheItem> cepList,
                    Map<CepCacheItem, ResultListener2<List<ResourceInfo>>> listenerMap) {
        this.dispatcher = dispatcher;
        this.biz = biz;
        this.cepList = cepList;
        this.listenerMap = listenerMap;
    }

    /**
     * The task's own Void listener is not called here and is not handed to CepListLoadListener;
     * timeout is unused.
     */
    @Override
    public void run(DependencyTask<String, Void> task, ResultListener2<Void> listener, long timeout, boolean timedOut) {
        StringBuilder builder = new StringBuilder();
        builder.append("load cep list start, biz: ").append(biz)
                .append(", cep count: ").append(cepList.size());

        JsBundleManager.getInstance().loadCepList(cepList, new CepListLoadListener(this, timedOut));
    }
}
