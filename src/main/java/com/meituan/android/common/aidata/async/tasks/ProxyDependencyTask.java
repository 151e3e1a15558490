/*
 * Wraps another task so it can take part in the dependency graph. A listener added in the
 * constructor opens a latch of one when the inner task finishes. run starts the inner task if it
 * has not started, then runs the base logic. That logic waits on the latch and, since no runner or
 * fetcher is set, completes with whatever result the listener stored. One constructor takes over
 * the inner task's result, results map and errors; the other keeps only the finish signal and
 * drops results put in by dependencies.
 */
package com.meituan.android.common.aidata.async.tasks;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 代理依赖任务
 * 包装另一个依赖任务
 *
 * @param <K> 键类型
 * @param <V> 值类型
 */
public class ProxyDependencyTask<K, V> extends DependencyTask<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 是否忽略内部结果
    public boolean ignoreResults;

    // 内部任务
    public DependencyTask<?, ?> inner;

    /**
     * 创建一个代理依赖任务
     * 默认不忽略结果
     *
     * @param inner 内部依赖任务
     */
    public ProxyDependencyTask(@NonNull DependencyTask<K, V> inner) {
        this(inner, false);
    }

    /**
     * 创建一个代理依赖任务
     *
     * @param inner 内部依赖任务
     * @param needResult 是否需要保留结果
     */
    public ProxyDependencyTask(@NonNull DependencyTask<K, V> inner, boolean needResult) {
        super(inner.getTaskId(), needResult);
        this.ignoreResults = false;
        this.inner = inner;
        // Set before run, so initLatch keeps this count of one; any added dependency's complete
        // also counts down this same latch.
        this.latch = new CountDownLatch(1);
        // If the inner task has already finished, addListener calls back at once and the latch
        // opens during construction.
        inner.addListener(new ResultCallback<K, V>() {
            @Override
            public void onResult(Map<K, V> results, V result, long startTime, List<Exception> errors) {
                ProxyDependencyTask.this.result = result;
                // These fields now point at the same map and list objects the inner task passed,
                // so later changes to them show here too.
                ProxyDependencyTask.this.errors = errors;
                ProxyDependencyTask.this.results = results;
                latch.countDown();
            }
        });
    }

    /**
     * 创建一个代理依赖任务
     * 默认忽略结果
     *
     * @param taskId 任务ID
     * @param inner 内部依赖任务
     */
    public ProxyDependencyTask(K taskId, DependencyTask<?, ?> inner) {
        this(taskId, inner, false);
    }

    /**
     * 创建一个代理依赖任务
     *
     * @param taskId 任务ID
     * @param inner 内部依赖任务
     * @param needResult 是否需要保留结果
     */
    public ProxyDependencyTask(K taskId, DependencyTask<?, ?> inner, boolean needResult) {
        super(taskId, needResult);
        this.ignoreResults = true;

        if (inner != null) {
            this.inner = inner;
            //新建CountDownLatch对象
            this.latch = new CountDownLatch(1);
            //在内部任务完成后的回调中，触发countDown()
            this.inner.addListener(new ResultCallback() {
                @Override
                public void onResult(Map results, Object result, long startTime, List errors) {
                    latch.countDown();
                }
            });
        }
    }

    /**
     * 存储结果
     * 根据设置决定是否忽略结果
     */
    @Override
    public void putResult(K key, V val) {
        // Only the constructors taking a separate taskId set this flag, so in that case results
        // from dependencies are dropped.
        if (ignoreResults) {
            return;
        }
        super.putResult(key, val);
    }

    /**
     * 标记为不可运行
     */
    @Override
    public boolean isRunnable() {
        return false;
    }

    /**
     * 运行任务
     * 首先运行内部任务
     */
    @Override
    public void run() {
        //运行内部任务
        if (inner != null && !inner.started) {
            // inner.run runs on this thread and may block on the inner task's own dependencies. An
            // inner task with a runner may return before it finishes, and super.run then waits on
            // the latch.
            inner.run();
        }
        //执行自身任务
        super.run();
    }
}
