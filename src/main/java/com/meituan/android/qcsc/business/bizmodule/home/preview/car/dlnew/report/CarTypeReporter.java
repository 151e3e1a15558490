package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report;

import java.util.HashSet;
import java.util.Set;

/**
 * The car types shown on one preview page, each reported once; a new preview page starts over.
 */
public class CarTypeReporter {

    private static final CarTypeReporter INSTANCE = new CarTypeReporter();

    public final Set<Integer> exposedCarTypes = new HashSet<>();

    public static CarTypeReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the car type is shown for the first time on this page (then it is reported).
     */
    public synchronized boolean recordExposure(int carTypeId) {
        return exposedCarTypes.add(carTypeId);
    }

    public synchronized void reset() {
        exposedCarTypes.clear();
    }
}
