/*
 * Request parameters for accelerometer calls: privacy context in _mt and an interval given as a
 * string.
 */
package com.meituan.msi.api.accelerometer;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class AccelerometerParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MtPrivacyParam _mt;
    public String interval;
}
