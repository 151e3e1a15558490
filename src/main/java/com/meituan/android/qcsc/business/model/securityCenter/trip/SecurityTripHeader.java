package com.meituan.android.qcsc.business.model.securityCenter.trip;

import java.io.Serializable;

/**
 * The head of the trip safety panel; colours are colour strings such as "#222222".
 */
public class SecurityTripHeader implements Serializable {

    public String icon;

    public String title;

    public String color;

    public String backgroundColor;

    /**
     * Names the scanning animation shown in the head.
     */
    public String animationStatus;
}
