/*
 * Holds preview, origin and destination for a risk-control check; updateOrderDestination copies
 * origin and destination only when all three are non-null.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol;

import com.meituan.android.qcsc.business.bizmodule.home.preview.PreviewInfo;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.robust.ChangeQuickRedirect;

public class RiskControlParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PreviewInfo preview;
    public GeoLatLng origin;
    public GeoLatLng destination;
    public int sceneType;
}
