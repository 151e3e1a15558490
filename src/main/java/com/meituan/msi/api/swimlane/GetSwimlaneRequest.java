/*
 * Request bean holding a single url string, which its MsiParamChecker annotation marks as
 * required.
 */
package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public final class GetSwimlaneRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String url;
}
