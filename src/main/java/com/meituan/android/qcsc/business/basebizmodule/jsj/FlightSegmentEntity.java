/*
 * Holds one flight segment's departure and destination cities and its expected departure and
 * arrival times in epoch milliseconds, read from JSON by Gson.
 */
package com.meituan.android.qcsc.business.basebizmodule.jsj;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class FlightSegmentEntity implements Serializable {
   public String deptCity;
   public String destCity;
   public long deptExpectedFlightDateTime;
   public long destExpectedFlightDateTime;
}
