/*
 * Request body carrying the front-end version string that the config calls use to gate
 * fields-report settings.
 */
package com.meituan.msi.api.msiprivate;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class FeConfigChangeParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    // msi fe版本号
    public String msiFeVersion;
}
