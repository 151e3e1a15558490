/*
 * Models one task in a dependency graph: it waits for the tasks it depends on, then produces a
 * value through an asynchronous runner or a synchronous fetcher and passes that value onward.
 * run() marks the task started, sizes a CountDownLatch from its dependencies, and waits a bounded
 * number of seconds before calling execute(). When a value arrives, complete() copies this task's
 * errors and its result, keyed by taskId, into each unfinished dependent and counts down that
 * dependent's latch. finish() then notifies the queued listeners. Tasks are equal and hashed by
 * taskId, so the dependency sets hold one task per id.
 */
package com.meituan.android.common.aidata.async.tasks;

import android.os.SystemClock;

import com.meituan.android.common.aidata.async.AsyncArrayList;
import com.meituan.android.common.aidata.async.AsyncHashMap;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 带依赖关系的键值任务
 * 用于在多个关联任务间传递和处理结果
 *
 * @param <K> 键类型
 * @param <V> 值类型
 */
public class DependencyTask<K, V> implements Runnable, ResultListener2<V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * run() replaces maxWait with the configured value before waiting, so this default and
     * setMaxWait only matter until run() is called.
     */
    public static final int DEFAULT_MAX_WAIT = 5;             //单位：秒
    public static final int DEFAULT_WAIT_FACTOR = 1;          //单位：秒

    // 任务标识
    public K taskId;
    
    // 是否保留结果
    public boolean retainResult;

    // 是否已开始执行
    public volatile boolean started;

    // 结果数据
    public Map<K, V> results = new AsyncHashMap<K, V>();
    /**
     * Holds this task's own exceptions plus any copied in by completing dependencies, so errors
     * build up along a chain of tasks.
     */
    public List<Exception> errors = new AsyncArrayList<Exception>();

    // 执行状态
    public volatile boolean finished;                   // 是否完成
    /**
     * Set only in execute() when a runner or fetcher exists; it stays 0 for empty tasks, and
     * finish() then reports the current elapsed time instead.
     */
    public long startTime;                              // 开始时间

    // 依赖关系
    public Set<DependencyTask<K, V>> dependencies;      // 依赖的任务集合
    /**
     * Tasks whose latches this task counts down in complete(); filled by addDependent, usually
     * through the dependent's dependOn.
     */
    public Set<DependencyTask<K, V>> dependents;        // 依赖此任务的任务集合

    // 结果与同步
    public V result;                                             // 任务结果
    /**
     * Created lazily by initLatch, either from run() or from the first dependency that completes
     * before this task starts.
     */
    public CountDownLatch latch;                                   // 用于同步的闭锁对象

    // 执行控制
    public AsyncTaskRunner<K, V> runner;                           // 任务运行器
    public ValueFetcher<K, V> fetcher;                             // 值获取器
    /**
     * Seconds of extra wait added in run() for each dependency still outstanding.
     */
    public long waitFactor = DEFAULT_WAIT_FACTOR;                  // 等待调整因子

    // 等待时间控制
    public long maxWait = DEFAULT_MAX_WAIT;                        // 最大等待时间 (秒)

    // 监听器列表
    public List<ResultCallback<K, V>> listeners;

    /**
     * 创建一个依赖任务
     * @param taskId 任务ID
     */
    public DependencyTask(K taskId) {
        this(taskId, false);
    }

    /**
     * 创建一个依赖任务
     * @param taskId 任务ID
     * @param retainResult 是否保留结果
     */
    public DependencyTask(K taskId, boolean retainResult) {
        super();
        this.taskId = taskId;
        this.retainResult = retainResult;
    }

    /**
     * 设置最大等待时间
     * @param maxWait 最大等待时间 (秒)
     * @return 当前任务对象
     */
    public DependencyTask<K, V> setMaxWait(int maxWait){
        this.maxWait = maxWait;
        return this;
    }

    /**
     * 设置等待因子
     * @param factor 等待因子
     * @return 当前任务对象
     */
    public DependencyTask<K, V> setWaitFactor(int factor) {
        this.waitFactor = factor;
        return this;
    }

    /**
     * 设置是否已开始
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * 判断是否可执行
     */
    public boolean isRunnable() {
        return true;
    }

    /**
     * 设置是否保留结果
     * @param retainResult 是否保留结果
     * @return 当前任务对象
     */
    public DependencyTask<K, V> withRetainResult(boolean retainResult) {
        this.retainResult = retainResult;
        return this;
    }

    /**
     * 设置是否保留结果
     * @param retainResult 是否保留结果
     */
    public void setRetainResult(boolean retainResult) {
        this.retainResult = retainResult;
    }
    
    /**
     * 判断是否保留结果
     */
    public boolean isRetainResult() {
        return retainResult;
    }

    /**
     * 存入结果
     * @param key 键
     * @param val 值
     */
    public void putResult(K key, V val) {
        results.put(key, val);
    }

    /**
     * 添加错误或异常
     */
    public void addError(Exception e) {
        errors.add(e);
    }

    /**
     * 执行任务
     * @param immediately 依赖项是否在超时前全部完成
     */
    public void execute(boolean immediately) {
        // A task with neither runner nor fetcher completes at once with its current result (null
        // unless assigned), which still counts down its dependents.
        if (fetcher == null && runner == null) {
            //执行空任务
            complete(result);
            finish();
            return;
        }

        // elapsedRealtime is monotonic, so the start time is unaffected by wall-clock changes.
        startTime = SystemClock.elapsedRealtime();

        Exception error = null;
        // The runner gets this task as both the task and the listener; the task only completes
        // when the runner calls onResult back.
        if (runner != null) {
            //异步回调(AsyncTaskRunner)
            runner.run(this, this, startTime, immediately);
        } else {
            //同步回调(ValueFetcher)
            V resp = null;
            try {
                // A thrown exception is captured rather than propagated, so onResult still
                // completes and finishes the task with a null value.
                resp = fetcher.fetch(this.taskId, startTime, immediately);
            } catch (Exception e) {
                error = e;
            }
            //处理结果
            onResult(resp, error);
        }
    }

    /**
     * 设置异步任务运行器
     * @param runner 运行器
     * @return 当前任务
     */
    public DependencyTask<K, V> setRunner(AsyncTaskRunner<K, V> runner) {
        // Runner and fetcher are mutually exclusive; setting one clears the other, and the last
        // setter called decides how execute() runs.
        this.runner = runner;
        this.fetcher = null;
        return this;
    }

    /**
     * 设置值获取器
     * @param fetcher 获取器
     * @return 当前任务
     */
    public DependencyTask<K, V> setFetcher(ValueFetcher<K, V> fetcher) {
        this.fetcher = fetcher;
        this.runner = null;
        return this;
    }

    public K getTaskId() {
        return this.taskId;
    }

    @Override
    public void onResult(V val, Exception e) {
        // The error is recorded before complete() so that it is copied to the dependents along
        // with the value.
        if (e != null) {
            errors.add(e);
        }
        // Dependents receive the value before listeners are notified by finish().
        complete(val);
        finish();
    }


    /**
     * 添加单个依赖项
     * @param dependency 依赖任务
     * @return 当前任务对象
     */
    public DependencyTask<K, V> addDependency(DependencyTask<K, V> dependency) {
        if (dependency == null) {
            return this;
        }
        if (dependencies == null) {
            dependencies = new HashSet<DependencyTask<K, V>>();
        }
        // Because equality is by taskId, a second task with the same id is ignored here.
        dependencies.add(dependency);
        return this;
    }

    /**
     * 添加多个依赖项
     * @param dependencies 依赖任务集合
     */
    public final void addDependencies(Collection<DependencyTask<K, V>> dependencies) {
        if (dependencies != null && dependencies.size() > 0) {
            if (this.dependencies == null) {
                this.dependencies = new HashSet<DependencyTask<K, V>>();
            }
            this.dependencies.addAll(dependencies);
        }
    }

    /**
     * 检查对象是否相等
     * 基于任务ID比较
     * @param o 比较对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DependencyTask<?, ?> other = (DependencyTask<?, ?>) o;
        // Two distinct task objects with equal ids compare equal, which matches hashCode.
        return getTaskId().equals(other.getTaskId());
    }

    /**
     * 添加任务完成监听器
     * @param listener 监听器
     * @return 当前任务对象
     */
    public synchronized DependencyTask<K, V> addListener(ResultCallback<K, V> listener) {
        if (listener == null) {
            return this;
        }
        // Sharing the lock with finish() means a listener is either queued before finish()
        // iterates or is called here directly; the direct call reports the current time rather
        // than startTime.
        if (finished) {
            listener.onResult(results, result, SystemClock.elapsedRealtime(), errors);
            return this;
        }
        if (listeners == null) {
            listeners = new ArrayList<ResultCallback<K, V>>();
        }
        listeners.add(listener);
        return this;
    }

    /**
     * 添加依赖此任务的依赖任务
     * @param dependent 依赖此任务的任务
     */
    public final void addDependent(DependencyTask<K, V> dependent) {
        if (dependent == null) {
            return;
        }
        if (dependents == null) {
            dependents = new HashSet<DependencyTask<K, V>>();
        }
        dependents.add(dependent);
    }

    /**
     * 添加多个依赖此任务的依赖任务
     * @param dependents 依赖此任务的任务集合
     */
    public final void addDependents(Collection<DependencyTask<K, V>> dependents) {
        if (dependents != null && dependents.size() > 0) {
            if (this.dependents == null) {
                this.dependents = new HashSet<DependencyTask<K, V>>();
            }
            this.dependents.addAll(dependents);
        }
    }

    /**
     * 添加依赖项，并将依赖项中的此任务注册为被依赖方
     * @param dependency 核心依赖
     * @return 当前任务对象
     */
    public DependencyTask<K, V> dependOn(DependencyTask<K, V> dependency) {
        if (dependency == null) {
            return this;
        }
        // Registers both directions: the dependency will count down this task's latch when it
        // completes.
        dependency.addDependent(this);
        this.addDependency(dependency);
        return this;
    }

    /**
     * 添加多个依赖项，并将依赖项中的此任务注册为被依赖方
     * @param dependencies 依赖任务集合
     * @return 当前任务对象
     */
    public DependencyTask<K, V> dependOnAll(Collection<DependencyTask<K, V>> dependencies) {
        if (dependencies != null && dependencies.size() > 0) {
            for (DependencyTask<K, V> dependency : dependencies) {
                dependency.addDependent(this);
            }
            this.addDependencies(dependencies);
        }
        return this;
    }


    /**
     * 运行任务
     * 等待所有依赖项完成，然后执行任务
     */
    @Override
    public void run() {
        // A finished task is never executed again.
        if (finished) {
            finish();
            return;
        }
        if (started) {
            return;
        }
        // The second check under the lock ensures only one concurrent caller creates the latch and
        // goes on to wait and execute.
        synchronized (this) {
            if (started) return;
            started = true;
            this.initLatch();
        }
        
        boolean immediately = false;
        maxWait = ConfigManager.getInstance().downloadResourceMaxWaitDuration();
        
        // With no dependencies the latch stays null and the task executes at once with immediately
        // false.
        if (latch != null && maxWait > 0) {
            try {
                // 动态调整等待时间
                long wait = maxWait + (latch.getCount() * waitFactor);
                // Only a long overflow makes the sum negative; in that case the code waits without
                // a limit.
                if (wait < 0) {
                    // 溢出，使用无限等待
                    latch.await();
                } else {
                    // This is true only if every dependency counted down before the timeout;
                    // otherwise the task still executes, with whatever results have arrived.
                    immediately = latch.await(wait, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // The interruption is kept in errors, and the task still executes with immediately
                // false.
                e.printStackTrace();
                errors.add(e);
            }
        }

        execute(immediately);
    }

    /**
     * 任务完成
     * 通知所有依赖此任务的任务
     */
    public void complete(V result) {
        this.result = result;
        // The result is stored even when there are no dependents to notify.
        if (dependents == null || dependents.size() <= 0) {
            return;
        }
        //通知dependents countdown
        for (DependencyTask<K, V> dependent : dependents) {
            // Dependents that already finished, for example after a timeout, no longer receive
            // results.
            if (dependent == null || dependent.finished) {
                continue;
            }

            dependent.errors.addAll(errors);
            dependent.putResult(this.taskId, result);

            // Creating the latch here keeps an early countdown from being lost: a dependent with 2
            // dependencies whose first dependency completes before its run() gets a latch of 2
            // that drops to 1, so run() then waits only for the remaining one.
            dependent.initLatch();
            // The latch stays null when the dependent has no registered dependencies, for example
            // when it was linked only through addDependent.
            if (dependent.latch != null) {
                dependent.latch.countDown();
            }
        }
    }

    /**
     * 按依赖项数量创建闭锁
     */
    public synchronized void initLatch() {
        // The latch is sized once from the dependencies present when it is first created; dependencies
        // added afterwards are not waited for.
        if (latch == null && dependencies != null && dependencies.size() > 0) {
            latch = new CountDownLatch(dependencies.size());
        }
    }

    /**
     * 完成任务并通知监听器
     */
    public synchronized void finish() {
        // Set under the same lock as addListener so that no listener added concurrently is missed.
        finished = true;
        if (listeners != null && listeners.size() > 0) {
            for (ResultCallback<K, V> listener : listeners) {
                // Every listener gets the same results map and errors list objects that this task
                // itself holds.
                listener.onResult(results, result, startTime != 0 ? startTime : SystemClock.elapsedRealtime(), errors);
            }
            // Cleared so a later finish(), such as the one from run() on a finished task, does not
            // notify the same listeners again.
            listeners.clear();
        }
    }

    /**
     * 获取结果Map
     */
    public Map<K, V> getResults() {
        return results;
    }

    /**
     * 获取依赖项列表
     */
    public Collection<DependencyTask<K, V>> getDependencies() {
        return dependencies;
    }

    /**
     * 获取错误消息
     */
    public String getErrorMessage() {
        return AppUtil.getErrorContent(errors);
    }

    /**
     * 获取错误列表
     */
    public List<Exception> getErrors() {
        return errors;
    }

    /**
     * 获取依赖此任务的依赖项列表
     */
    public Set<DependencyTask<K, V>> getDependents() {
        return dependents;
    }

    /**
     * 获取任务结果
     */
    public V getResult() {
        return result;
    }

    /**
     * 获取任务是否完成
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 计算对象哈希码
     * 基于任务ID
     */
    @Override
    public int hashCode() {
        // Hashing only the taskId keeps hashCode consistent with equals, as the HashSet-based
        // dependency sets need.
        return Objects.hash(getTaskId());
    }

    @Override
    public String toString() {
        return "DependencyTask{taskUniqueId=" + getTaskId() + "}";
    }
}
