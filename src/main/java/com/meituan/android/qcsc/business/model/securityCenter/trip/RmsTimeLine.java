package com.meituan.android.qcsc.business.model.securityCenter.trip;

import java.io.Serializable;

/**
 * One line of the risk-monitoring timeline: what happened (leading) and when (trailing).
 */
public class RmsTimeLine implements Serializable {

    public String leading;

    public String trailing;
}
