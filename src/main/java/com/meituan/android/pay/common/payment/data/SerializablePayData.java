/*
 * Marks pay data that is also Java Serializable by joining both interfaces.
 */
package com.meituan.android.pay.common.payment.data;

import java.io.Serializable;

public interface SerializablePayData extends PayDataMarker, Serializable {
}
