package com.meituan.android.qcsc.business.model.securityCenter.common;

import java.io.Serializable;

/**
 * An icon of the safety panel (its image url) and what a click on it does.
 */
public class CommonIcon implements Serializable {

    public String icon;

    public CommonClickData clickData;
}
