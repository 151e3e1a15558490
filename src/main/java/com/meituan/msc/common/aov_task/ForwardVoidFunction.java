/*
 * Adapts TaskScheduler.mapVoid into a ValueFunction bound to one scheduler, for stages whose input
 * carries no value.
 */
package com.meituan.msc.common.aov_task;

import com.meituan.msc.common.support.java.util.function.ValueFunction;

public final class ForwardVoidFunction implements ValueFunction {

    public final TaskScheduler target;

    public ForwardVoidFunction(TaskScheduler target) {
        this.target = target;
    }

    public static ValueFunction create(TaskScheduler target) {
        return new ForwardVoidFunction(target);
    }

    @Override
    public Object apply(Object value) {
        // Void has no instances, so value must be null; any other object makes this cast throw
        // ClassCastException.
        return TaskScheduler.mapVoid(target, (Void) value);
    }

}
