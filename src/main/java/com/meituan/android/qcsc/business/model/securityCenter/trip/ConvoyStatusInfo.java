package com.meituan.android.qcsc.business.model.securityCenter.trip;

import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonText;

import java.io.Serializable;

/**
 * One escort state row of the trip safety panel: its name and its state, which may be a link.
 */
public class ConvoyStatusInfo implements Serializable {

    public CommonText leading;

    public Trailing trailing;

    public static class Trailing implements Serializable {

        public CommonText value;

        public CommonClickData clickData;
    }
}
