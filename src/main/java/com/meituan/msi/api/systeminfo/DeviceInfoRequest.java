/*
 * Request bean whose only instance field is an MtPrivacyParam extension under _mt, with no logic.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class DeviceInfoRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MtPrivacyParam _mt;
}
