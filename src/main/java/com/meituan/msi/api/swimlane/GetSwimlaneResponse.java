/*
 * Response bean that hands a single url string back to the caller, with no logic.
 */
package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public final class GetSwimlaneResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;
}
