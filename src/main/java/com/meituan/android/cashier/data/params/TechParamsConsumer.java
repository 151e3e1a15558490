package com.meituan.android.cashier.data.params;

import com.meituan.android.pay.base.utils.function.ConsumerDefaults;
import com.meituan.android.pay.base.utils.function.ValueConsumer;
import com.meituan.android.pay.base.utils.function.ValuePredicate;

/**
 * Bridges DeviceStatus callbacks into GlobalTechParams; it holds the target params it fills.
 */
public final class TechParamsConsumer implements ValueConsumer {

    

    public final GlobalTechParams params;

    

    public TechParamsConsumer(GlobalTechParams globalTechParams) {

        this.params = globalTechParams;

    }

    

    @Override

    public ValuePredicate toPredicate() {

        return ConsumerDefaults.toPredicate(this);

    }

    

    @Override

    public final void accept(Object obj) {

        // The value must be a DeviceStatus, or the cast throws.
        GlobalTechParams.applyDeviceInfo(this.params, (DeviceStatus) obj);

    }

    

    @Override

    public ValueConsumer andThen(ValueConsumer consumer) {

        return ConsumerDefaults.andThen(this, consumer);

    }

}
