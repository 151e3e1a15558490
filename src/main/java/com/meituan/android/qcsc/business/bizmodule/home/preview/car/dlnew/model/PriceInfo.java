package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

/**
 * One price zone of the preview page ("priceZoneItems").
 */
@Keep
public class PriceInfo {
}
