package com.meituan.android.qcsc.business.model.securityCenter.trip;

import com.meituan.android.qcsc.business.model.securityCenter.common.CommonIcon;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonReportData;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a trip safety step. Its type says which body it expands to: 2 a check list,
 * 3 escort states, 4 guards.
 */
public class SecuritySection implements Serializable {

    public static final int TYPE_CHECK = 2;
    public static final int TYPE_CONVOY_STATUS = 3;
    public static final int TYPE_GUARD = 4;

    public int type;

    public String text;

    public String color;

    /**
     * The state shown by the section's icon (such as error, warning or pending).
     */
    public String status;

    /**
     * Milliseconds the loading icon turns before the section shows its state.
     */
    public int duration;

    public CommonIcon tipsIcon;

    public CommonReportData viewReport;

    public String leftTips;

    public String rightTips;

    public List<SecurityCheckInfo> checkList;

    public List<ConvoyStatusInfo> convoyStatusList;

    public List<SecurityGuardInfo> guardList;

    /**
     * Whether the section has a body of its type to expand.
     */
    public boolean hasExpend() {
        switch (type) {
            case TYPE_CHECK:
                return checkList != null && !checkList.isEmpty();
            case TYPE_CONVOY_STATUS:
                return convoyStatusList != null && !convoyStatusList.isEmpty();
            case TYPE_GUARD:
                return guardList != null && !guardList.isEmpty();
            default:
                return false;
        }
    }
}
