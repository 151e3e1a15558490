/*
 * Runs tasks in order: an OrderTask pushes its result to the tasks that depend on it when it
 * finishes. Links are kept in two lock-guarded sets, dependents on the earlier task and
 * dependencies on the later one, both filled by dependOn/dependOnAll. When a task finishes, each
 * dependent gets this task's errors and its result keyed by this task's id. orderType then decides
 * what happens if there are errors.
 */
package com.meituan.android.common.aidata.async.tasks;

import com.meituan.android.common.aidata.async.LoginContract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 顺序任务: A->B 表示 B依赖A, A配置TYPE_SKIP是指 即使A出错B依然会被执行;
 * TYPE_NORMAL是指A出错则B不会run; TYPE_CANCEL是指A出错则B被cancel
 */
public class OrderTask<K , V> extends DependencyTask<K, V> {

    public static final int TYPE_SKIP = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_CANCEL = 3;
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderType {

    }

    /**
     * dependents are driven from this task's onResult; dependencies is the reverse link and is
     * only read through getOrderDependencies here.
     */
    public Set<OrderTask<K, V>> dependents;
    public Set<OrderTask<K, V>> dependencies;
    public int orderType;

    public OrderTask(K taskId) {
        this(taskId, TYPE_NORMAL);
    }

    public OrderTask(K taskId, @OrderType int orderType) {
        super(taskId);
        dependents = new LoginContract<>();
        dependencies = new LoginContract<>();
        this.orderType = orderType;
    }

    /**
     * A null or already finished task is left untouched, so it receives no errors or result.
     */
    public final void propagateTo(DependencyTask<K, V> task) {
        if (task == null || task.finished) {
            return;
        }
        task.errors.addAll(errors);
        task.putResult(getTaskId(), result);
    }

    @Override
    public void onResult(V result, Exception exception) {
        super.onResult(result, exception);
        if (dependents.isEmpty()) {
            return;
        }
        // Read after super.onResult, so any errors it records are counted here.
        boolean updateError = (errors.size() > 0);
        for (DependencyTask<K, V> t : dependents) {
            if (t == null) {
                continue;
            }
            propagateTo(t);
            // Example: if there are errors and the type is TYPE_NORMAL, the dependent has received
            // the errors but is neither run nor finished. With no errors, every type runs it.
            if (!updateError || orderType == TYPE_SKIP) {
                t.run();
            } else {
                if (orderType == TYPE_CANCEL) {
                    // Both flags are set before onResult, so the cancelled task counts as finished
                    // with a null result. If it is itself an OrderTask, its onResult then handles
                    // its own dependents in the same way.
                    t.started = true;
                    t.finished = true;
                    t.onResult(null, null);
                }
            }
        }
    }

    public Set<OrderTask<K, V>> getOrderDependencies() {
        return dependencies;
    }

    public Set<OrderTask<K, V>> getOrderDependents() {
        return dependents;
    }

    @Override
    public DependencyTask<K, V> dependOn(DependencyTask<K, V> dependency) {
        // Order links are recorded on both sides. Other task kinds go to the base dependOn.
        if (dependency instanceof OrderTask) {
            OrderTask<K, V> dependencyOrder = (OrderTask<K, V>) dependency;
            dependencyOrder.dependents.add(this);
            dependencies.add(dependencyOrder);
            return this;
        }
        return super.dependOn(dependency);
    }

    @Override
    public DependencyTask<K, V> dependOnAll(Collection<DependencyTask<K, V>> _dependencies) {
        // Null or empty input returns this unchanged.
        if (_dependencies != null && _dependencies.size() > 0) {
            List<DependencyTask<K, V>> dependencyList = null;
            for (DependencyTask<K, V> _dependency : _dependencies) {
                if (_dependency instanceof OrderTask) {
                    OrderTask<K, V> orderTask = (OrderTask<K, V>) _dependency;
                    orderTask.dependents.add(this);
                    dependencies.add(orderTask);
                } else {
                    if (dependencyList == null) {
                        dependencyList = new ArrayList<>();
                    }
                    dependencyList.add(_dependency);
                }
            }
            // Only the tasks that are not OrderTasks reach the base class. It receives null when
            // every item was an OrderTask.
            return super.dependOnAll(dependencyList);
        }
        return this;
    }


}
