package com.meituan.android.qcsc.business.operation.ad.car.model;

/**
 * Body of the car-icons ad call (iapp/v1/ad/carIcons); no caller reads its fields yet.
 */
public class CarIconsResponse {
}
