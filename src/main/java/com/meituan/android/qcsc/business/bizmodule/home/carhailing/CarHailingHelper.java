package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

/**
 * State shared by the car-hailing home pieces.
 */
public class CarHailingHelper {
    /**
     * How many times the map has been zoomed onto a pick-up point this run.
     */
    public static int animateCount;
}
