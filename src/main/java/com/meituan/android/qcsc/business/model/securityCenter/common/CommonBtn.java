package com.meituan.android.qcsc.business.model.securityCenter.common;

import java.io.Serializable;

/**
 * A button of the safety panel: its text and what a click on it does.
 */
public class CommonBtn implements Serializable {

    public CommonText value;

    public CommonClickData clickData;
}
