package com.meituan.android.qcsc.business.model.trip;

import java.io.Serializable;

/**
 * Where a trip push came from and when it was sent, for the push path log.
 */
public class PushPathInfo implements Serializable {

    public String orderId;
    public String channel;
    public long sendTime;
}
