/*
 * Adapts BatchIdCollector.mapAppMeta to the ValueFunction interface: apply casts its argument to
 * AppInfoBean and passes it, together with the stored collector, to that static method.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.support.java.util.function.ValueFunction;
import com.meituan.msc.modules.update.bean.AppInfoBean;

public final class AppMetaMapper implements ValueFunction {

    public final BatchIdCollector target;

    public AppMetaMapper(BatchIdCollector target) {
        this.target = target;
    }

    public static ValueFunction create(BatchIdCollector target) {
        return new AppMetaMapper(target);
    }

    @Override
    public Object apply(Object arg1) {
        return BatchIdCollector.mapAppMeta(target, (AppInfoBean) arg1);
    }
}
