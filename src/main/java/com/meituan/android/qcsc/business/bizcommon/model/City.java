/*
 * Holds a city's name, id and address as public fields, kept intact under code shrinking by @Keep.
 */
package com.meituan.android.qcsc.business.bizcommon.model;

import android.support.annotation.Keep;

@Keep
public class City {

    public String name;

    public String cityId;

    public String address;

}
