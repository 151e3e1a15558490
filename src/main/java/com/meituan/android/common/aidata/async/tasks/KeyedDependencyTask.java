package com.meituan.android.common.aidata.async.tasks;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 带键控制的依赖任务
 * 允许根据键控制依赖完成状态
 *
 * @param <K> 键类型
 * @param <V> 值类型
 *
 */
public class KeyedDependencyTask<K, V> extends DependencyTask<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 键集合，用于控制依赖完成
    public Set<K> keys;

    /**
     * 创建一个带键控制的依赖任务
     * 默认不保留结果
     *
     * @param taskId 任务ID
     * @param keys 控制键集合
     */
    public KeyedDependencyTask(K taskId, Set<K> keys) {
        this(taskId, false, keys);
    }

    /**
     * 创建一个带键控制的依赖任务
     *
     * @param taskId 任务ID
     * @param needResult 是否需要保留结果
     * @param keys 控制键集合
     */
    public KeyedDependencyTask(K taskId, boolean needResult, Set<K> keys) {
        super(taskId, needResult);
        if (keys != null) {
            //新建CountDownLatch对象
            latch = new CountDownLatch(keys.size());
        }
        this.keys = keys;
    }

    /**
     * 检查键是否存在于任务控制集合中
     *
     * @param key 待检查的键
     * @return 是否存在
     */
    public boolean containsKey(K key) {
        return keys != null && keys.contains(key);
    }

    /**
     * 将最大等待时间与等待因子设为-1
     */
    public void resetLimits() {
        // Negative limits are overwritten in run by the configured wait duration.
        this.setMaxWait(-1);
        this.setWaitFactor(-1);
    }

    /**
     * 当依赖任务完成时处理
     *
     * @param key 完成的依赖任务键
     */
    public void onDependencyDone(K key) {
        // Keys not in the control set are ignored and do not count down.
        if (keys != null && keys.contains(key)) {
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * 减少剩余计数
     * 用于外部信号通知完成
     */
    public void countDown() {
        // An unkeyed count-down; calls beyond the count are ignored by the latch.
        if (latch != null) {
            latch.countDown();
        }
    }
}
