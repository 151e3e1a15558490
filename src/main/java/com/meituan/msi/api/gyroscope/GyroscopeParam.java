/*
 * Gyroscope request parameters: an interval kept as a string, plus a privacy parameter block under
 * _mt.
 */
package com.meituan.msi.api.gyroscope;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GyroscopeParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String interval;
    public MtPrivacyParam _mt;
}
