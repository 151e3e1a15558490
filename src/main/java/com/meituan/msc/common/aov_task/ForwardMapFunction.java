/*
 * Adapts TaskScheduler.mapValue into a ValueFunction by binding a scheduler, so it can be passed
 * wherever a function of one value is expected.
 */
package com.meituan.msc.common.aov_task;

import com.meituan.msc.common.support.java.util.function.ValueFunction;

public final class ForwardMapFunction implements ValueFunction {

    public final TaskScheduler target;

    public ForwardMapFunction(TaskScheduler target) {
        this.target = target;
    }

    public static ValueFunction create(TaskScheduler target) {
        return new ForwardMapFunction(target);
    }

    @Override
    public Object apply(Object value) {
        // Passes the value through unchanged and returns whatever mapValue produces for the bound
        // scheduler.
        return TaskScheduler.mapValue(target, value);
    }
}
