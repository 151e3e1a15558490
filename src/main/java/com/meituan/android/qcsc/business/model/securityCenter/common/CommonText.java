package com.meituan.android.qcsc.business.model.securityCenter.common;

import java.io.Serializable;

/**
 * A text of the safety panel with the colour it is shown in (a colour string such as "#222222").
 */
public class CommonText implements Serializable {

    public String text;

    public String color;
}
