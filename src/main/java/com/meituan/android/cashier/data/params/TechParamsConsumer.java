/*
 * Adapts a GlobalTechParams to ChainableConsumer so that a delivered DeviceStatus is copied into
 * its device fields; the chaining methods delegate to ConsumerUtils.
 */
package com.meituan.android.cashier.data.params;

import com.meituan.android.pay.base.utils.function.ConsumerUtils;
import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.base.utils.function.ChainableFilter;

public final class TechParamsConsumer implements ChainableConsumer {

    

    public final GlobalTechParams params;

    

    public TechParamsConsumer(GlobalTechParams globalTechParams) {

        this.params = globalTechParams;

    }

    

    @Override

    public ChainableFilter toPredicate() {

        return ConsumerUtils.toPredicate(this);

    }

    

    @Override

    public final void accept(Object obj) {

        // The raw Object is cast to DeviceStatus, so any other type fails with ClassCastException
        // and null fails inside applyDeviceInfo.
        GlobalTechParams.applyDeviceInfo(this.params, (DeviceStatus) obj);

    }

    

    @Override

    public ChainableConsumer andThen(ChainableConsumer consumer) {

        return ConsumerUtils.andThen(this, consumer);

    }

}
